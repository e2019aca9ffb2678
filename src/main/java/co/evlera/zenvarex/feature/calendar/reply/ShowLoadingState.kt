/*
 * Sets the loading flag in the view model's UI state and leaves every other field unchanged.
 */
package co.evlera.zenvarex.feature.calendar.reply

import kotlinx.coroutines.flow.update

internal class ShowLoadingState(
    private val viewModel: CommentReplyViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.uiState.update { it.copy(isLoading = true) }
    }
}
