/*
 * Maps a ChatMessageResponse to the domain ChatMessage, imported under the name ChatMessage2.
 * Missing strings become empty, numbers become zero and deleted becomes false; nested contents are
 * mapped item by item.
 */
package co.evlera.zenvarex.core.network.dto

import app.model.ChatMessage2 as ChatMessage
import app.model.MemberType
import app.model.MessageType
import java.util.Calendar

/**
 * A missing createdAt takes the current time when the mapping runs, so mapping the same response
 * twice can give different timestamps.
 */
fun ChatMessageResponse.toDomain() = ChatMessage(
    messageId = messageId ?: 0L,
    requestId = requestId ?: "",
    messageType = MessageType.from(messageType),
    memberType = MemberType.from(memberType),
    userId = userId ?: "",
    userNickname = userNickname ?: "",
    userPreferredNickname = userPreferredNickname ?: "",
    userAvatar = userAvatar ?: "",
    userAvatarThumbnail = userAvatarThumbnail ?: "",
    stickerUrl = stickerUrl ?: "",
    contents = contents?.map { it.toDomain() } ?: emptyList(),
    deleted = deleted ?: false,
    cursorIndex = cursorIndex ?: 0L,
    createdAt = createdAt ?: Calendar.getInstance().time
)
