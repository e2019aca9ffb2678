/*
 * Sets isLoading to true in the view model's UI state, leaving every other field unchanged.
 */
package co.evlera.zenvarex.feature.calendar.home

import kotlinx.coroutines.flow.update

internal class LoadingStateSetter(
    private val model: CalendarHomeViewModel,
) : () -> Unit {
    override fun invoke() {
        model.uiState.update { it.copy(isLoading = true) }
    }
}
