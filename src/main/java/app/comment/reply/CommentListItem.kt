/*
 * Shows the root comment at the top of the reply list by forwarding the shared comment state and
 * all four action callbacks to RootCommentEntry. Unlike the paged rows, it takes no index.
 */
package app.comment.reply

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.model.CommentState
import app.ui.model.CommentUiModel

/**
 * List item showing the root comment entry.
 */
class CommentListItem(
    private val state: CommentState,
    private val onTranslate: (CommentUiModel) -> Unit,
    private val onEdit: (CommentUiModel) -> Unit,
    private val onDelete: (CommentUiModel) -> Unit,
    private val onExpand: (Long) -> Unit
) {
    @Composable
    fun LazyItemScope.ItemContent() {
        // The expanded flag comes from the same CommentState the artist rows read, so both reflect
        // one toggle.
        RootCommentEntry(
            entity = state.comment,
            isExpanded = state.isExpanded,
            onTranslate = onTranslate,
            onEdit = onEdit,
            onDelete = onDelete,
            onExpand = onExpand
        )
    }
}
