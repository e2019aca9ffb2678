package app.chat.model

import app.model.ChannelType
import app.model.MessageType

data class ChatChannelUiModel(
    /** 채널 ID */
    val channelId: String,
    /** 채널 소유자 ID */
    val ownerId: String,
    /** 채널 이름 */
    val name: String,
    /** 표시 채널 이름 */
    val preferredName: String,
    /** 채널 상태 메시지 */
    val statusMessage: String,
    /** 채널 마지막 메시지 */
    val content: TextUiModel,
    /** 채널 썸네일 URL */
    val thumbnailUrl: String,
    /** 채널 그림말 URL */
    val stickerUrl: String,
    /** 채널 읽지 않은 메시지 수 */
    val badgeCount: Int,
    /** 채널 마지막 메시지 수신 타임스탬프 */
    val timestamp: Long?,
    /** 채널 Push 알림 설정 여부 */
    val isAlertOn: Boolean,
    /** 새 메시지 여부 */
    val isHaveNews: Boolean,
    /** 채널 활성화 여부 */
    val isActive: Boolean,
    /** 채널 숨김 여부 */
    val isHidden: Boolean,
    /** 채널 권한 */
    val privilege: String,
    /** 채널 타입 */
    val channelType: ChannelType,
    /** 채널 참여 타임스탬프 */
    val joinDate: Long,
    /** 표시 대화명 */
    val userNickName: String,
    /** 마지막 메시지 종류 */
    val lastMessageType: MessageType?,
) {
    /**
     * 읽지 않은 메시지 수 문자열 표시
     */
    val badgeText: String
        get() = if (badgeCount > 0) {
            // Counts above MAX_BADGE_COUNT collapse to "99+" (100 shows "99+", 99 shows "99");
            // zero or negative counts show an empty string.
            if (badgeCount > MAX_BADGE_COUNT) "99+"
            else badgeCount.toString()
        }
        else ""

    /** 
     * 비공개방 여부
     */
    val isPrivate: Boolean
        get() = channelType == ChannelType.PRIVATE

    // the names the channel list screen reads
    val id: String get() = channelId
    val ownerNo: String get() = ownerId
    val type: ChannelType get() = channelType
    val description: String get() = statusMessage
    val profileImageUrl: String get() = thumbnailUrl
    val backgroundImageUrl: String get() = stickerUrl
    val lastMessageTime: Long? get() = timestamp

    /** The user joined the channel. */
    val isSubscribed: Boolean get() = isActive

    /**
     * Largest count shown as a number; the "99+" text is a separate literal and does not follow
     * this value.
     */
    companion object {
        /**
         * 최대 표시 메시지 수
         */
        const val MAX_BADGE_COUNT = 99
    }
}
