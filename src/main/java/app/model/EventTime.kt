/*
 * Groups a list of Event values under one non-null Date.
 */
package app.model

import java.util.Date

data class EventTime(
    val date: Date,
    val eventList: List<Event>
)
