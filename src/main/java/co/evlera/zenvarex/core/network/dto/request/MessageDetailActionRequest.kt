/*
 * Holds a channel id, Long message time and user id, the same fields as PerformLiveActionMessage.
 */
package co.evlera.zenvarex.core.network.dto.request

data class MessageDetailActionRequest(
    val channelId: String,
    val messageTime: Long,
    val userId: String
)
