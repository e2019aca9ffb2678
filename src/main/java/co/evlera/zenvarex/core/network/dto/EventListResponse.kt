package co.evlera.zenvarex.core.network.dto

// ==================== List Response ====================

/**
 * 이벤트 목록 응답 DTO
 *
 */
data class EventListResponse(
    val data: List<EventResponse>?,
    val total: Int?
)
