/*
 * Converts an event response into the Event domain model. It requires eventId and calendarId and
 * fills absent text, maps and counts with empty or zero values.
 */
package co.evlera.zenvarex.core.network.dto

import app.model.Event
import app.model.EventStatus
import java.util.Calendar

/**
 * Status has only two outcomes: an exact match with CREATED's value gives CREATED, and null or any
 * other string gives PUBLISHED. A missing startAt becomes the current time.
 */
fun EventResponse.toDomain() = Event(
    requireNotNull(eventId).toLong(),
    name = name ?: "",
    privilege = privilege ?: "",
    calendarId = requireNotNull(calendarId).toLong(),
    createdAt = createdAt,
    updatedAt = updatedAt,
    ownerId = ownerId ?: "",
    summary = summary ?: "",
    translatedSummary = translatedSummary ?: mapOf(),
    description = description ?: "",
    translatedDescription = translatedDescription ?: mapOf(),
    startAt = startAt ?: Calendar.getInstance().time,
    endAt = endAt,
    status = if (status != EventStatus.CREATED.value) EventStatus.PUBLISHED else EventStatus.CREATED,
    nickname = nickname ?: "",
    photoUrl = photoUrl ?: "",
    commentCount = commentCount ?: 0,
    notified = notified ?: false
)
