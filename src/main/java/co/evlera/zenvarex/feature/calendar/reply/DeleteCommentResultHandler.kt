/*
 * Handles a finished deletion of one id against the shared view model. Success navigates away when
 * the id is the main comment, or otherwise lowers the reply count, shows a deleted message and
 * records the id; failure goes to the view model's error handling.
 */
package co.evlera.zenvarex.feature.calendar.reply

import co.evlera.zenvarex.feature.calendar.uimodel.ReplyResult
import errorstate.ErrorUiState
import kotlinx.coroutines.flow.update
import resources.R
import result.Result

internal class DeleteCommentResultHandler(
    private val commentId: Long,
    private val model: CommentReplyViewModel,
) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        when (result) {
            is Result.Success -> {
                // Matching the view model's own comment id means the main comment itself was
                // deleted, so only a navigation result is emitted.
                if (commentId == model.commentId) {
                    model.navigator.emit(ReplyResult.DeleteComment(commentId))
                } else {
                    // A deleted reply lowers the parent comment's reply count, never below zero.
                    val comment = model.uiState.value.comment
                    val currentReplyCount = comment?.replyCount ?: 0
                    val newReplyCount = maxOf(0, currentReplyCount - 1)
                    val updatedComment = comment?.copy(replyCount = newReplyCount)
                    model.uiState.update { state ->
                        state.copy(
                            isLoading = false,
                            comment = updatedComment,
                            errorState = ErrorUiState(errorMessageResId = R.string.reply_deleted),
                        )
                    }
                    // Builds a new set with the id added, so the flow receives a new value instead
                    // of a mutated one.
                    model.selectedIds.update { ids ->
                        ids.toMutableSet().apply { add(commentId) }
                    }
                }
            }

            is Result.Failure -> {
                // The passed handler clears loading if the view model reports the error.
                model.handleError(result.error, DeleteCommentErrorHandler(model))
            }
        }
    }
}
