/*
 * Pairs a channel id with a flag for enabling push notifications.
 */
package co.evlera.zenvarex.core.network.dto.request

data class MessageNotiStatusRequest(
    val channelId: String,
    val enablePushNotification: Boolean
)
