package app.model

import java.util.Date

/**
 * Equality covers every field, including translated and isReported, so changing either yields an
 * unequal copy.
 */
data class EventComment2(
    val commentId: Long,
    val eventId: Long,
    val userId: String,           // 사용자 고유 ID
    val selectType: SelectType,   // 관전평 선택 타입
    val comment: String,          // 원문 관전평
    val translated: Map<String, String>, // 언어별 번역
    val nickname: String,         // 사용자 닉네임
    val photoUrl: String,         // 사용자 프로필 사진
    val isReported: Boolean,     // 신고 여부
    val createdAt: Date?,         // 작성 시간
    val replyCount: Int,          // 답글 수
    val parentInfo: ParentInfo?   // 상위 댓글 정보
)
