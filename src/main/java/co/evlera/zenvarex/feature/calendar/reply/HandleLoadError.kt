/*
 * Passes a load exception to the view model's error handling, whose block clears loading and
 * stores the derived error state.
 */
package co.evlera.zenvarex.feature.calendar.reply

import kotlinx.coroutines.flow.update

internal class HandleLoadError(
    private val viewModel: CommentReplyViewModel,
) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        viewModel.handleError(ex) {
            viewModel.uiState.update { it.copy(isLoading = false, error = viewModel.toErrorState(ex)) }
        }
    }
}
