/*
 * Handles the outcome of a calendar action on a comment and is registered by PerformActionExecutor
 * as onSuccess. On Result.Success it picks a confirmation message, first recording the comment id
 * for reports, then clears loading. On Result.Failure it passes the exception to model.handleError
 * with PerformActionFailureHandler.
 */
package co.evlera.zenvarex.feature.calendar.detail

import core.Result
import domain.CalendarAction
import kotlinx.coroutines.flow.update
import message.ErrorUiState
import resources.R

class PerformActionResultHandler(
    private val action: CalendarAction,
    private val model: EventDetailViewModel,
    private val commentId: Long
) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        when (result) {
            is Result.Success -> {
                with(model) {
                    // The type check is an exact, case-sensitive string match: "REPORT" takes this
                    // branch, while "report" or any other type falls through to action_completed.
                    val snackbar = if (action.type == "REPORT") {
                        // The id is added before the UI state update, so it is already among the
                        // report ids when the completion message appears.
                        getReportIds().update {
                            it + commentId
                        }
                        R.string.report_completed
                    } else {
                        R.string.action_completed
                    }
                    // Both branches end here: the chosen string resource is wrapped in
                    // ErrorUiState, the same type used for error messages, and loading is cleared.
                    getUiStateMutable().update {
                        it.copy(
                            isLoading = false,
                            snackbar = ErrorUiState(snackbar)
                        )
                    }
                }
            }
            is Result.Failure -> {
                model.handleError(
                    ex = result.exception,
                    onFailure = PerformActionFailureHandler(model)
                )
            }
        }
    }
}
