/*
 * Ends loading and stores an error state mapped from the failed result's own error, not from the
 * throwable passed to invoke.
 */
package co.evlera.zenvarex.feature.calendar.home

import calendardata.CalendarItem
import common.Result
import kotlinx.coroutines.flow.update

internal class CalendarListErrorHandler(
    private val model: CalendarHomeViewModel,
    private val result: Result<List<CalendarItem>>,
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        model.uiState.update {
            // The cast holds only because CalendarListResultHandler builds this handler in its
            // Failure branch alone.
            it.copy(isLoading = false, error = model.forwardErrorState(throwable = (result as Result.Failure).error))
        }
    }
}
