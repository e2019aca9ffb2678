package co.evlera.zenvarex.core.network.dto

/**
 * 알림 목록 cursor 페이징 응답
 */
data class NotificationPagingResponse(
    val data: List<NotificationResponse>?,
    val cursors: Cursor?,
    val total: Int?,
    val pollingSec: Int?,
)
