/*
 * Plain data for one event card, with a translated schedule title, a comment count and a start
 * time whose end may be null.
 */
package app.ui.model

data class EventCardUiModel(
    val eventId: Long,
    val artistId: Long,
    val name: String,
    val iconUrl: String,
    val isOfficial: Boolean,
    val scheduleTitle: String,
    val translatedScheduleTitle: String,
    val commentCount: Int,
    val startTime: Long,
    val endTime: Long?
)
