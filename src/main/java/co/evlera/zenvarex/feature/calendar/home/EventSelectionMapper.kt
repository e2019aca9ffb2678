/*
 * Marks each event in a filter state as selected when its id is in selectedIds, and sets its
 * monthly label when the labels map holds an entry for it whose flag is true.
 */
package co.evlera.zenvarex.feature.calendar.home

import calendarmodel.EventFilterState

internal class EventSelectionMapper(
    private val selectedIds: Set<Long>,
    private val labels: Map<Long, Pair<Boolean, String?>>,
) {
    suspend operator fun invoke(state: EventFilterState): EventFilterState {
        val mapped = state.events.map {
            val isSelected = it.id in selectedIds
            val label = labels[it.id]
            // The label text is only applied when its flag is set
            label?.let { (isMonthly, labelText) ->
                if (isMonthly) {
                    // A null label text still overwrites monthlyLabel here.
                    it.copy(isSelected = isSelected, monthlyLabel = labelText)
                } else {
                    it.copy(isSelected = isSelected)
                }
            } ?: run {
                it.copy(isSelected = isSelected)
            }
        }
        return state.copy(events = mapped)
    }
}
