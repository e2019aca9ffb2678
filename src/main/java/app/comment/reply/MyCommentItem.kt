/*
 * Renders one of the current user's own comments as a row of a paged reply list. The entry is
 * looked up by index from the paging items and drawn with the user comment composable.
 */
package app.comment.reply

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import app.calendar.comment.userComment
import app.ui.model.CommentUiModel
import commonui.component.withContentDescription

/**
 * Represents a paginated list item representing a user's comment entry.
 */
class MyCommentItem(
    private val items: LazyPagingItems<CommentUiModel>,
    private val onEdit: (CommentUiModel) -> Unit,
    private val onDelete: (CommentUiModel) -> Unit
) {
    @Composable
    fun LazyItemScope.ItemContent(index: Int) {
        // A null entry, for a page that is not loaded yet, renders nothing for that slot.
        val comment = items[index] ?: return

        // isMyComment set to true marks the entry as the user's own. Expansion is fixed off and
        // has no expand button, so these rows ignore the shared expanded state.
        userComment(
            modifier = Modifier
                .withContentDescription("My comment")
                .padding(start = 20.dp, end = 20.dp, bottom = 8.dp),
            context = comment,
            isMyComment = true,
            isExpanded = false,
            showExpandButton = false,
            onEdit = onEdit,
            onDelete = onDelete
        )
    }
}
