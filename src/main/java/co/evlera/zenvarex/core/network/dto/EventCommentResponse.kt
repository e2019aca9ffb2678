package co.evlera.zenvarex.core.network.dto

import java.util.Date

// ==================== Comment Response ====================

/**
    *
    * 이벤트 댓글 응답 DTO
    *
    */
data class EventCommentResponse(
    val commentId: Long?,
    val eventId: Long?,
    val userId: String?,
    val selectType: String?,
    val comment: String?,
    val translated: Map<String, String>?,
    val nickname: String?,
    val photoUrl: String?,
    val isReported: Boolean?,
    val createdAt: Date?,
    val replyCount: Int?,
    val parentInfo: ParentInfoResponse?
)
