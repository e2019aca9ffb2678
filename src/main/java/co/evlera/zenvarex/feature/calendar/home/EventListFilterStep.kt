/*
 * Builds the event filter state for one day, first narrowing the day's events to the ids in
 * filterIds.
 */
package co.evlera.zenvarex.feature.calendar.home

import calendardata.DayEvents
import calendarmodel.EventFilterState
import calendarmodel.buildEventFilterState

internal class EventListFilterStep(
    private val filterIds: List<Int>,
    private val selectedIds: Set<Int>,
) {
    suspend operator fun invoke(dayEvents: DayEvents): EventFilterState {
        // An empty filter lets all events through; e.g. filter [4] over events 3 and 4 keeps only
        // event 4.
        return if (filterIds.isEmpty()) {
            buildEventFilterState(dayEvents, selectedIds)
        } else {
            // Keep only the events whose id is in the active filter
            val filtered = dayEvents.events.filter { it.id in filterIds }
            val filterDayEvents = dayEvents.copy(events = filtered)
            buildEventFilterState(filterDayEvents, selectedIds)
        }
    }
}
