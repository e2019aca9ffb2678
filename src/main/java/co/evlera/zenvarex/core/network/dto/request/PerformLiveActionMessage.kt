/*
 * Holds a channel id, Long message time and user id; PerformLiveActionRequest nests it as its
 * message id.
 */
package co.evlera.zenvarex.core.network.dto.request

data class PerformLiveActionMessage(
    val channelId: String,
    val messageTime: Long,
    val userId: String
)
