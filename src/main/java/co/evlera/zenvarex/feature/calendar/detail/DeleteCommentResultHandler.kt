/*
 * Routes the result of deleting a comment. On Result.Success it clears loading, shows
 * comment_deleted, lowers commentCount by one and then calls refreshCommentsStatic. On
 * Result.Failure it passes the exception to model.handleError with DeleteCommentFailureHandler.
 */
package co.evlera.zenvarex.feature.calendar.detail

import core.Result
import kotlinx.coroutines.flow.update
import message.ErrorUiState
import resources.R

class DeleteCommentResultHandler(
    private val model: EventDetailViewModel
) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        when (result) {
            is Result.Success -> {
                with(model) {
                    getUiStateMutable().update {
                        // The decrement reads it.commentCount inside the update lambda, so a
                        // retried compare-and-set recomputes it from the latest state; for
                        // example, 5 becomes 4.
                        it.copy(
                            isLoading = false,
                            snackbar = ErrorUiState(R.string.comment_deleted),
                            commentCount = it.commentCount - 1
                        )
                    }
                    refreshCommentsStatic()
                }
            }
            is Result.Failure -> {
                model.handleError(
                    ex = result.exception,
                    onFailure = DeleteCommentFailureHandler(model)
                )
            }
        }
    }
}
