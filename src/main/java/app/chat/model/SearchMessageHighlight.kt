/*
 * Pairs search text with the ID of one message to highlight.
 */
package app.chat.model

data class SearchMessageHighlight(
    val textSearch: String,
    val messageId: Long
)
