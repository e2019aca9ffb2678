package co.evlera.zenvarex.core.network.dto

import java.util.Date

/** A media attached to a chat message, as the server sends it (see ChatMediaResponse.kt for the mapping). */
data class ChatMediaResponse(
    val attachmentId: Long?,
    val userId: String?,
    val memberType: String?,
    val mediaContent: ChatMediaContent?,
    val cursorIndex: Long?,
    val createdAt: Date?,
)
