/*
 * Bundles a message's request id, channel id, type and ordered content list.
 */
package co.evlera.zenvarex.core.network.dto.request

data class SendTextMessageRequest(
    val requestId: String,
    val channelId: String,
    val messageType: String,
    val contents: List<MessageContentRequest>
)
