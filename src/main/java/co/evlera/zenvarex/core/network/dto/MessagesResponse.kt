/*
 * Pairs a list of ChatMessageResponse items with a Cursor; both properties are nullable.
 */
package co.evlera.zenvarex.core.network.dto

import co.evlera.zenvarex.core.network.dto.ChatMessageResponse as MessageResponse

data class MessagesResponse(
    val data: List<MessageResponse>?,
    val cursors: Cursor?,
)
