/*
 * Maps an event into the detail card, choosing translations for one language and flagging whether
 * its end matches its start date.
 */
package app.ui.model

import age.verification.Utils
import app.model.Event

fun Event.toEventDetailCardUiModel(translateLanguage: String): EventDetailCardUiModel {
    // isEndSameDay is true only when endAt exists and Utils.compareDates against startAt returns
    // 0; a null endAt gives false. Missing translations become empty strings.
    return EventDetailCardUiModel(
        artistName = this.name,
        eventId = this.eventId,
        calendarId = this.calendarId,
        ownerId = this.ownerId,
        eventName = this.summary,
        eventNameTranslated = this.translatedSummary.getOrDefault(translateLanguage, ""),
        startTime = this.startAt.time,
        endTime = this.endAt?.time,
        eventDesc = this.description,
        eventDescTranslated = this.translatedDescription.getOrDefault(translateLanguage, ""),
        isEndSameDay = this.endAt?.let { with(Utils) { it.compareDates(this@toEventDetailCardUiModel.startAt) } == 0 } ?: false
    )
}
