/*
 * Immutable value pairing a content type label with its text.
 */
package co.evlera.zenvarex.core.network.dto.request

data class MessageContentRequest(
    val contentType: String,
    val text: String
)
