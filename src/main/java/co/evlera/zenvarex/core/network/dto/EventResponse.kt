package co.evlera.zenvarex.core.network.dto

import java.util.Date

/**
 * Event 응답 DTO
 */
data class EventResponse(
    val eventId: Long?,
    val name: String?,
    val privilege: String?,
    val calendarId: Long?,
    val createdAt: Date?,
    val updatedAt: Date?,
    val ownerId: String?,
    val summary: String?,
    val translatedSummary: Map<String, String>?,
    val description: String?,
    val translatedDescription: Map<String, String>?,
    val startAt: Date?,
    val endAt: Date?,
    val status: String?,
    val nickname: String?,
    val photoUrl: String?,
    val commentCount: Int?,
    val notified: Boolean?,
)
