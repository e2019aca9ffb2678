package app.ui.model

import age.verification.Utils
import app.model.Event

fun Event.toEventDetailCardUiModel(translateLanguage: String): EventDetailCardUiModel {
    // isEndSameDay is false without an end time, else true only when Utils.compareDates returns 0;
    // translations missing for translateLanguage become empty strings.
    return EventDetailCardUiModel(
        artistName = this.name,
        eventId = this.eventIdValue,
        calendarId = this.calendarIdValue,
        ownerId = this.ownerId,
        eventName = this.summary,
        eventNameTranslated = this.translatedSummary.getOrDefault(translateLanguage, ""),
        startTime = this.startAtValue.time,
        endTime = this.endAtValue?.time,
        eventDesc = this.descriptionValue,
        eventDescTranslated = this.translatedDescriptionValue.getOrDefault(translateLanguage, ""),
        isEndSameDay = this.endAtValue?.let { Utils.compareDates(it, this.startAtValue) == 0 } ?: false
    )
}
