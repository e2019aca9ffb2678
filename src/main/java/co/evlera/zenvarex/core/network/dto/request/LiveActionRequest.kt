/*
 * Pairs a content string with a messageId whose type is MessageDetailActionRequest rather than a
 * plain identifier.
 */
package co.evlera.zenvarex.core.network.dto.request

data class LiveActionRequest(
    val messageId: MessageDetailActionRequest,
    val content: String
)
