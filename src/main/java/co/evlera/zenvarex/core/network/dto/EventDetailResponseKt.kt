/*
 * Converts a network event response into the domain event detail, throwing
 * IllegalArgumentException when the event id is missing and filling other absent fields with
 * empty, zero or false defaults.
 */
package co.evlera.zenvarex.core.network.dto

import J6.EventDetail
import J6.EventStatus

import java.util.Calendar

fun EventDetailResponse.toDomain(): EventDetail {
    // A missing start time becomes the moment of conversion, and any status other than the
    // published value, null included, maps to CREATED; end, created and updated times pass through
    // unchanged.
    return EventDetail(
        eventId = eventId ?: throw IllegalArgumentException("Required value was null."),
        name = name ?: "",
        privilege = privilege ?: "",
        calendarId = calendarId ?: 0,
        ownerNo = ownerNo ?: 0,
        summary = summary ?: "",
        description = description ?: "",
        startAt = startAt ?: Calendar.getInstance().time,
        endAt = endAt,
        status = if (status == EventStatus.PUBLISHED.value) EventStatus.PUBLISHED else EventStatus.CREATED,
        nickname = nickname ?: "",
        photoUrl = photoUrl ?: "",
        commentCount = commentCount ?: 0,
        createdAt = createdAt,
        updatedAt = updatedAt,
        notified = notified ?: false
    )
}
