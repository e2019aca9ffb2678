/*
 * Carries one page of message search hits plus its cursors; both fields are nullable.
 */
package co.evlera.zenvarex.core.network.dto

data class SearchMessagePagingResponse(
    val data: List<SearchMessageResponse>?,
    val cursors: Cursor?
)
