package co.evlera.zenvarex.core.network.dto

/**
    * 이벤트 댓글 목록 응답 DTO
    *
    */
data class EventCommentListResponse(
    val data: List<EventCommentResponse>?,
    val cursors: Cursor?
)
