/*
 * Identifies one search hit by its numeric message id and cursor index, both nullable.
 */
package co.evlera.zenvarex.core.network.dto

data class SearchMessageResponse(
    val messageId: Long?,
    val cursorIndex: Long?
)
