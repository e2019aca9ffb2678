/*
 * Copies the detail from a successful item-detail result into the UI state; any other result
 * leaves the state untouched.
 */
package co.evlera.zenvarex.feature.message.media

import core.Result
import domain.ChatItemDetail
import kotlinx.coroutines.flow.update

internal class DetailResultStateUpdater(
    private val viewModel: ChatMediaViewerViewModel,
) : (Result<ChatItemDetail>) -> Unit {
    override fun invoke(result: Result<ChatItemDetail>) {
        if (result is Result.Success) {
            viewModel._uiState.update { state ->
                state.copy(detail = result.value.detail)
            }
        }
    }
}
