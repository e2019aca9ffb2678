/*
 * Maps a calendar response to published content, where position becomes rank. A null calendarId
 * throws, and a missing publish date becomes the time of mapping.
 */
@file:JvmName("CalendarResponseKt")

package co.evlera.zenvarex.core.network.dto

import app.model.PublishedContent
import java.util.Calendar

fun CalendarResponse.toDomain(): PublishedContent {
    return PublishedContent(
        id = requireNotNull(calendarId).toLong(),
        ownerId = ownerId ?: "",
        name = name ?: "",
        photoUrl = photoUrl ?: "",
        privilege = privilege ?: "",
        publishedAt = publishedAt ?: Calendar.getInstance().time,
        rank = position ?: 0,
    )
}
