@file:JvmName("CalendarResponseKt")

package co.evlera.zenvarex.core.network.dto

import app.model.PublishedContent
import java.util.Calendar

/**
 * Requires calendarId. A missing publishedAt becomes the time of mapping, so repeated mappings
 * differ.
 */
fun CalendarResponse.toDomain(): PublishedContent {
    return PublishedContent(
        contentId = requireNotNull(calendarId).toLong(),
        artistId = ownerId ?: "",
        name = name ?: "",
        photoUrl = photoUrl ?: "",
        privilege = privilege ?: "",
        publishedAt = publishedAt ?: Calendar.getInstance().time,
        position = position ?: 0,
    )
}
