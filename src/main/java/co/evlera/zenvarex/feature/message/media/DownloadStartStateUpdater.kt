/*
 * When called, sets the UI state's error to a fixed download notice message, replacing any error
 * shown before.
 */
package co.evlera.zenvarex.feature.message.media

import kotlinx.coroutines.flow.update
import messages.UiMessage
import uistate.ErrorUiState

internal class DownloadStartStateUpdater(
    private val viewModel: ChatMediaViewerViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel._uiState.update { state ->
            state.copy(errorState = ErrorUiState(UiMessage.Download.NOTICE))
        }
    }
}
