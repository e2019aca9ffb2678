/*
 * Handles the result of posting a reply. On success it adds one to the reply count of the comment
 * in state and tells the view model to emit a reply request. On failure it passes the exception to
 * handleError along with PostCommentErrorHandler.
 */
package co.evlera.zenvarex.feature.calendar.reply

import domain.CommentReplyResponse
import kotlinx.coroutines.flow.update
import network.Result

class PostCommentResultHandler(
    private val model: CommentReplyViewModel
) : (Result<CommentReplyResponse>) -> Unit {
    override fun invoke(result: Result<CommentReplyResponse>) {
        when (result) {
            is Result.Success<CommentReplyResponse> -> {
                val comment = model._uiState.value.comment
                // A missing comment or a null count starts from zero. For example, 3 becomes 4.
                val replyCount = (comment?.replyCount ?: 0) + 1
                // If no comment is in state, this stays null, so the state's comment also stays
                // null.
                val updatedComment = comment?.copy(
                    replyCount = replyCount
                )
                model._uiState.update { it.copy(isLoading = false, comment = updatedComment) }
                model.emitReplyRequest()
            }

            is Result.Failure -> model.handleError(result.exception, PostCommentErrorHandler(model))
        }
    }
}
