/*
 * Carries one calendar's details, every field nullable, with publishedAt held as a java.util.Date.
 */
package co.evlera.zenvarex.core.network.dto

import java.util.Date

data class CalendarResponse(
    val calendarId: Long?,
    val ownerId: String?,
    val name: String?,
    val photoUrl: String?,
    val privilege: String?,
    val publishedAt: Date?,
    val position: Int?
)
