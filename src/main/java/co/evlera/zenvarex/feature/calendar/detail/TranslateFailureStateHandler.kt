/*
 * Ends loading and sets the error state from the throwable given at construction.
 */
package co.evlera.zenvarex.feature.calendar.detail

import kotlinx.coroutines.flow.update

internal class TranslateFailureStateHandler(
    private val viewModel: EventDetailViewModel,
    private val error: Throwable
) : (Throwable) -> Unit {
    /**
     * The argument passed to invoke is ignored in favour of the stored error.
     */
    override fun invoke(it: Throwable) {
        viewModel.uiStateMutable.update { current ->
            current.copy(
                isLoading = false,
                errorUiState = viewModel.toErrorState(error)
            )
        }
    }
}
