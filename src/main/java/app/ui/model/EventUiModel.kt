/*
 * One day's events: a formatted date key, the day's millis, and its cards.
 */
package app.ui.model

data class EventUiModel(
    val dateKey: String,
    val dateTime: Long,
    val eventCardList: List<EventCardUiModel>
)
