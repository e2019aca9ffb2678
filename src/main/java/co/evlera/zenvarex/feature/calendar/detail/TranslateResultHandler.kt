/*
 * Applies a translation result for one comment. Its id leaves the pending set in both cases. A
 * success stores the text, and a failure goes to the view model's error path.
 */
package co.evlera.zenvarex.feature.calendar.detail

import kotlinx.coroutines.flow.update
import result.Result
import uimodel.CommentItem

internal class TranslateResultHandler(
    private val viewModel: EventDetailViewModel,
    private val comment: CommentItem
) : (Result<String>) -> Unit {
    override fun invoke(result: Result<String>) {
        viewModel.pendingCommentIds.update { it - comment.id }

        when (result) {
            is Result.Success -> {
                // Each entry maps a comment id to a pair of true and the translated text, and a
                // repeated id replaces the earlier entry.
                viewModel.translationStates.update { current ->
                    current + (comment.id to (true to result.data))
                }
            }

            is Result.Failure -> {
                viewModel.handleError(
                    throwable = result.error,
                    stateHandler = TranslateErrorStateHandler(viewModel, result)
                )
            }
        }
    }
}
