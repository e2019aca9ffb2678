package app.ui.model

import Qm.P_2

import androidx.appcompat.app.AppCompatDelegate

import app.model.Event
import app.model.EventTime
import age.verification.Utils

import java.util.Date
import java.util.Locale

/**
 * A missing translation for translateLanguage yields an empty string, not null; a null end time
 * stays null.
 */
fun Event.toCardModel(currentDate: Date, translateLanguage: String): EventCardUiModel {
    return EventCardUiModel(
        eventId = eventIdValue,
        artistId = calendarIdValue,
        nickname = nickname,
        photoUrl = photoUrl,
        isOfficialFlag = P_2.Q3(privilege),
        scheduleTitle = summary,
        translatedScheduleTitle = translatedSummary.getOrDefault(translateLanguage, ""),
        commentCount = commentCountValue,
        startTimeValue = Utils.clampToDay(startAtValue, currentDate).time,
        endTimeValue = endAtValue?.let { Utils.clampToDay(it, currentDate).time }
    )
}

/**
 * A card with a null end time sorts as if it ended at 0, so it precedes cards with the same start
 * time.
 */
fun EventTime.toEventUiModel(translateLanguage: String): EventUiModel {

    // Falls back to the default locale when the app has no locale of its own set.
    val locale = AppCompatDelegate.getApplicationLocales().get(0) ?: Locale.getDefault()
    val dateKey = Utils.formatDate(locale, eventDate.time, "yyyyMMdd")
    val dateTime = eventDate.time
    // Ordered by start time, then end time, with official events first
    val eventCardList = eventListItems.map { it.toCardModel(eventDate, translateLanguage) }
        .sortedWith(compareBy(
            { it.startTimeValue },
            { it.endTimeValue ?: 0L },
            { !it.isOfficialFlag }
        ))

    return EventUiModel(dateKey, dateTime, eventCardList)
}
