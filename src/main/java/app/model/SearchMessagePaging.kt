/*
 * Holds one page of search messages with nullable before and next strings.
 */
package app.model

data class SearchMessagePaging (
    val data: List<SearchMessage>,
    val before: String?,
    val next: String?
)
