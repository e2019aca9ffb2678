/*
 * Clears loading and stores the error state derived from the throwable given at construction; the
 * throwable passed to invoke is ignored.
 */
package co.evlera.zenvarex.feature.calendar.home

import kotlinx.coroutines.flow.update

internal class ErrorStateUpdater(
    private val model: CalendarHomeViewModel,
    private val throwable: Throwable,
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        model.uiState.update {
            it.copy(isLoading = false, error = model.forwardErrorState(throwable = throwable))
        }
    }
}
