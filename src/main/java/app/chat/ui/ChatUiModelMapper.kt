package app.chat.ui

import app.model.LiveChatMessage2

// 모델 매퍼 (순수 확장 함수)
fun LiveChatMessage2.toChatUiModel(
    currentUserId: String,
    userName: String? = null
): ChatUiModel = ChatUiModel(
    commentId  = commentId,
    messageTime= messageTime,
    memberId   = memberId,
    userName   = userName ?: this.userName,
    chatText   = content ?: "",
    createTime = createGmt,
    isArtist   = isArtist,
    isMine     = memberId == currentUserId,
    isHidden   = isHidden
)
