package app.chat.ui

import app.model.LiveChatMessage2

// 모델 매퍼 (순수 확장 함수)
fun LiveChatMessage2.toChatUiModel(
    currentUserId: String,
    userName: String? = null
): ChatUiModel = ChatUiModel(
    commentId  = getCommentId(),
    messageTime= getMessageTime(),
    memberId   = getMemberId(),
    userName   = userName ?: getUserName(),
    chatText   = getContent() ?: "",
    createTime = getCreateGmt(),
    isArtist   = isArtist(),
    isMine     = getMemberId() == currentUserId,
    isHidden   = isHidden()
)
