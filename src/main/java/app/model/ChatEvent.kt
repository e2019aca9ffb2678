package app.model

/**
 * Sealed, so an exhaustive when over ChatEvent stops compiling until every new subtype is handled
 * there.
 */
sealed interface ChatEvent {

    /**
     * Data objects are singletons with a readable toString, so equality and identity checks agree.
     */
    data object SessionSuccess : ChatEvent
    data object SessionFail : ChatEvent
    data object ConnectionFail : ChatEvent
    data class Notice(val pin: Boolean) : ChatEvent

    /**
     * The flag carries both states, so one event type reports disabling and re-enabling.
     */
    data class LiveChannelDisabled(val disabled: Boolean) : ChatEvent

    // 작성자 차단
    data class BlockUser(val memberKey: String) : ChatEvent

    // 작성자 프로필 변경
    data class ChangeProfile(val userKey: String) : ChatEvent

    // 정지모드
    data object Penalty : ChatEvent

    // 채널 강제 종료
    data object CloseLive : ChatEvent

    data object KickUser : ChatEvent

    // 귓속말 수신
    data class WhisperMessage(val message: LiveChatMessage2) : ChatEvent

    // 메시지 발송 성공
    data class MessageSendSuccess(val message: LiveChatMessage2) : ChatEvent

    // 새로운 메시지 도착
    data class MessagesArrived(val messages: List<LiveChatMessage2>) : ChatEvent

    // 블라인드 대상 메시지
    data class ReceiveBlindMessageInfo(val commentId: String) : ChatEvent

    data object MessageChanged : ChatEvent

    // 퇴장 메시지 수신
    data object ReceiveLeaveMessage : ChatEvent

    // 커스텀 이벤트
    data class ReceiveCustomEvent(val event: Map<String, Any?>) : ChatEvent

    // 강제 메시지
    data class LiveForceMessages(val messages: List<LiveChatMessage2>) : ChatEvent
}
