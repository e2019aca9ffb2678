/*
 * Builds the error state for a failed translation from the failure result given at construction.
 */
package co.evlera.zenvarex.feature.calendar.detail

import kotlinx.coroutines.flow.update
import result.Result

internal class TranslateErrorStateHandler(
    private val viewModel: EventDetailViewModel,
    private val result: Result<String>
) : (Throwable) -> Unit {
    /**
     * The throwable passed in is not read, and the error shown is taken from the stored result.
     */
    override fun invoke(it: Throwable) {
        viewModel.uiStateMutable.update { current ->
            current.copy(
                isLoading = false,
                errorUiState = viewModel.toErrorState((result as Result.Failure).error)
            )
        }
    }
}
