/*
 * Sets the UI state's error from the view model's conversion of the throwable, leaving the loading
 * flag unchanged.
 */
package co.evlera.zenvarex.feature.message.media

import kotlinx.coroutines.flow.update

internal class DownloadErrorStateUpdater(
    private val viewModel: ChatMediaViewerViewModel,
) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        viewModel._uiState.update { state ->
            state.copy(errorState = viewModel.toErrorResult(ex))
        }
    }
}
