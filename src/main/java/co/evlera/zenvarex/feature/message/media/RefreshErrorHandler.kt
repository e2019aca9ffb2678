package co.evlera.zenvarex.feature.message.media

import core.Result
import domain.ChatAlbumItem
import domain.Page
import kotlinx.coroutines.flow.update

/**
 * Clears loading and shows the result's error; result must be a Result.Failure or the cast throws
 * ClassCastException.
 */
internal class RefreshErrorHandler(
    private val viewModel: ChatMediaViewerViewModel,
    private val result: Result<Page<ChatAlbumItem>>,
) : (Throwable) -> Unit {
    // The error shown comes from the failed result, not from the passed throwable
    override fun invoke(it: Throwable) {
        viewModel._uiState.update { state ->
            state.copy(
                isLoading = false,
                errorState = viewModel.toErrorResult((result as Result.Failure).throwable),
            )
        }
    }
}
