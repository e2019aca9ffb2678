/*
 * Turns on the UI state's loading flag, leaving items, detail and error as they are.
 */
package co.evlera.zenvarex.feature.message.media

import kotlinx.coroutines.flow.update

internal class LoadingStateUpdater(
    private val viewModel: ChatMediaViewerViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel._uiState.update { state ->
            state.copy(isLoading = true)
        }
    }
}
