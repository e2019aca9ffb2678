/*
 * A page of chat media items, with a total and a Cursor; all three fields are nullable.
 */
package co.evlera.zenvarex.core.network.dto

data class ChatMediasResponse(
    val data: List<ChatMediaResponse>?,
    val total: Int?,
    val cursors: Cursor?
)
