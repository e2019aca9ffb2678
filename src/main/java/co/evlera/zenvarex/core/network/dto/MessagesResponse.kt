package co.evlera.zenvarex.core.network.dto

/**
 * Either the message list or the cursors may be null, so callers must handle both.
 */
data class MessagesResponse(
    val data: List<MessageResponse>?,
    val cursors: Cursor?,
)
