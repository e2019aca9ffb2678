/*
 * Pairs a list of Event values with a separate total count that is not computed from the list
 * size.
 */
package app.model

data class EventList(
    val data: List<Event>,
    val total: Int
)
