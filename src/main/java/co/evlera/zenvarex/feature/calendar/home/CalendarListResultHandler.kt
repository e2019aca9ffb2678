/*
 * Routes a calendar-list result: a success is handed to CalendarListLoader in a coroutine launched
 * on the model's dispatcher, and a failure is forwarded to the model with a
 * CalendarListErrorHandler that writes the error state.
 */
package co.evlera.zenvarex.feature.calendar.home

import calendardata.CalendarItem
import common.Result

internal class CalendarListResultHandler(
    private val model: CalendarHomeViewModel,
) : (Result<List<CalendarItem>>) -> Unit {
    override fun invoke(result: Result<List<CalendarItem>>) {
        when (result) {
            is Result.Success -> {
                model.launch(
                    dispatcher = model.dispatcher,
                    step = CalendarListLoader(result, model)::invoke,
                )
            }
            is Result.Failure -> {
                model.forwardError(
                    throwable = result.error,
                    onError = CalendarListErrorHandler(model, result),
                )
            }
        }
    }
}
