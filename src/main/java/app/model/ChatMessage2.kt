/*
 * Holds one chat message with its sender details, content list and cursor index as a data class
 * value.
 */
package app.model

import java.util.Date

/**
 * sendStatus falls back to SUCCESS when a caller leaves it out.
 */
data class ChatMessage2(
    val messageId: Long,
    val requestId: String,
    val messageType: MessageType,
    val memberType: MemberType,
    val userId: String,
    val userNickname: String,
    val userPreferredNickname: String,
    val userAvatar: String,
    val userAvatarThumbnail: String,
    val stickerUrl: String,
    val contents: List<Content2>,
    val deleted: Boolean,
    val cursorIndex: Long,
    val createdAt: Date,
    val sendStatus: SendStatus = SendStatus.SUCCESS,
)
