/*
 * Handles a thrown translation failure for one comment.
 */
package co.evlera.zenvarex.feature.calendar.detail

import kotlinx.coroutines.flow.update
import uimodel.CommentItem

internal class TranslateFailureHandler(
    private val viewModel: EventDetailViewModel,
    private val comment: CommentItem
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // The id leaves the pending set before the error path runs, so the comment is no longer
        // pending whatever that path does.
        viewModel.pendingCommentIds.update { it - comment.id }
        viewModel.handleError(
            throwable = e,
            stateHandler = TranslateFailureStateHandler(viewModel, e)
        )
    }
}
