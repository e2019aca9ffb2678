package co.evlera.zenvarex.core.network.dto

import java.util.Date

/**
 * Every field is nullable, so callers must check messageId, contents and createdAt for null before
 * using them.
 */
data class ChatMessageResponse(
    val messageId: Long?,
    val requestId: String?,
    val messageType: String?,
    val memberType: String?,
    val userId: String?,
    val userNickname: String?,
    val userPreferredNickname: String?,
    val userAvatar: String?,
    val userAvatarThumbnail: String?,
    val stickerUrl: String?,
    val contents: List<MessageContentResponse>?,
    val deleted: Boolean?,
    val cursorIndex: Long?,
    val createdAt: Date?
)
