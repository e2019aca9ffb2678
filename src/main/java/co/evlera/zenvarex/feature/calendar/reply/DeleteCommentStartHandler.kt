/*
 * Marks the UI state as loading when a comment deletion starts, before any result arrives.
 */
package co.evlera.zenvarex.feature.calendar.reply

import kotlinx.coroutines.flow.update

internal class DeleteCommentStartHandler(private val model: CommentReplyViewModel) : () -> Unit {
    override fun invoke() {
        model.uiState.update { state -> state.copy(isLoading = true) }
    }
}
