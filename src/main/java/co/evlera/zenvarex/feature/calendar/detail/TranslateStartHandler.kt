/*
 * Adds the comment's id to the pending set when its translation starts, and TranslateResultHandler
 * and TranslateFailureHandler remove it again.
 */
package co.evlera.zenvarex.feature.calendar.detail

import kotlinx.coroutines.flow.update
import uimodel.CommentItem

internal class TranslateStartHandler(
    private val viewModel: EventDetailViewModel,
    private val comment: CommentItem
) : () -> Unit {
    override fun invoke() {
        viewModel.pendingCommentIds.update { it + comment.id }
    }
}
