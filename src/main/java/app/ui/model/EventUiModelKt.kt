/*
 * Turns domain events into card models and a day's events into one sorted day model.
 * toEventUiModel passes the day's date to each card mapping, where start and end times go through
 * Utils.clampToDay against that date.
 */
package app.ui.model


import androidx.appcompat.app.AppCompatDelegate

import app.model.Event
import app.model.EventTime
import age.verification.Utils

import java.util.Date
import java.util.Locale

/**
 * Official means a blank privilege, so whitespace also counts. The title translation is empty when
 * the language is missing. endTime stays null when the event has no end.
 */
fun Event.toCardModel(currentDate: Date, translateLanguage: String): EventCardUiModel {
    return EventCardUiModel(
        eventId = eventId,
        artistId = calendarId,
        name = nickname,
        iconUrl = photoUrl,
        isOfficial = privilege.isBlank(),
        scheduleTitle = summary,
        translatedScheduleTitle = translatedSummary.getOrDefault(translateLanguage, ""),
        commentCount = commentCount,
        startTime = Utils.clampToDay(startAt, currentDate).time,
        endTime = endAt?.let { Utils.clampToDay(it, currentDate).time }
    )
}

fun EventTime.toEventUiModel(translateLanguage: String): EventUiModel {

    // Uses the app's first chosen locale, else the device default.
    val locale = AppCompatDelegate.getApplicationLocales().get(0) ?: Locale.getDefault()
    val dateKey = Utils.formatDate(locale, date.time, "yyyyMMdd")
    val dateTime = date.time
    // Ordered by start time, then end time, with official events first
    val eventCardList = eventList.map { it.toCardModel(date, translateLanguage) }
        .sortedWith(compareBy(
            { it.startTime },
            { it.endTime ?: 0L },
            { !it.isOfficial }
        ))

    return EventUiModel(dateKey, dateTime, eventCardList)
}
