/*
 * Ends loading and sets the UI state's error from the view model's conversion of the throwable, in
 * one state update.
 */
package co.evlera.zenvarex.feature.message.media

import kotlinx.coroutines.flow.update

internal class LoadPageFailureStateUpdater(
    private val viewModel: ChatMediaViewerViewModel,
) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        viewModel._uiState.update { state ->
            state.copy(isLoading = false, errorState = viewModel.toErrorResult(ex))
        }
    }
}
