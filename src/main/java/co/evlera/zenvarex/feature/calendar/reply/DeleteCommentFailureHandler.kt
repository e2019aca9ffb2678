/*
 * When the deletion flow throws, clears loading and records the view model's error state for that
 * exception in the UI state.
 */
package co.evlera.zenvarex.feature.calendar.reply

import kotlinx.coroutines.flow.update

internal class DeleteCommentFailureHandler(
    private val model: CommentReplyViewModel,
) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        model.uiState.update { state -> state.copy(isLoading = false, errorState = model.toErrorState(ex)) }
    }
}
