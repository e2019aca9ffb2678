/*
 * Reacts to the outcome of posting a comment. On success it ends loading, adds one to the shown
 * comment count and then has the view model refresh the comments. On failure it passes the error
 * to the view model's error path.
 */
package co.evlera.zenvarex.feature.calendar.detail

import entity.PostedComment
import kotlinx.coroutines.flow.update
import result.Result

internal class PostCommentResultHandler(
    private val viewModel: EventDetailViewModel
) : (Result<PostedComment>) -> Unit {
    override fun invoke(result: Result<PostedComment>) {
        when (result) {
            is Result.Success -> {
                // update applies the copy atomically, so the increment works from the count held
                // at that moment even if other updates run concurrently.
                viewModel.uiStateMutable.update { current ->
                    current.copy(
                        isLoading = false,
                        commentCount = current.commentCount + 1
                    )
                }
                viewModel.refreshCommentsStatic()
            }

            is Result.Failure -> {
                // PostCommentErrorHandler is the state updater, so API errors get their own
                // message resource.
                viewModel.handleError(
                    throwable = result.error,
                    stateHandler = PostCommentErrorHandler(viewModel)
                )
            }
        }
    }
}
