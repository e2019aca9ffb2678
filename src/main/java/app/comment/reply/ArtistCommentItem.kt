/*
 * Renders one artist comment as a row of a paged reply list inside a lazy list. It reads the entry
 * by index from the paging items and passes the expanded flag from the shared comment state into
 * the artist comment composable.
 */
package app.comment.reply

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import app.calendar.comment.artistComment
import app.ui.model.CommentState
import app.ui.model.CommentUiModel
import commonui.component.withContentDescription

/**
 * Represents a paginated list item representing an artist's comment entry.
 */
class ArtistCommentItem(
    private val items: LazyPagingItems<CommentUiModel>,
    private val state: CommentState,
    private val onTranslate: (CommentUiModel) -> Unit,
    private val onExpand: (Long) -> Unit
) {
    @Composable
    fun LazyItemScope.ItemContent(index: Int) {
        // Reading LazyPagingItems by index can return null for a slot whose page is not loaded
        // yet. The row then emits nothing for that slot.
        val comment = items[index] ?: return

        // While collapsed, the entry is bordered and a click passes the comment's id to onExpand.
        // Once expanded, the border is removed and clicks do nothing. The translate button is
        // hidden, so onTranslate is only handed through.
        artistComment(
            modifier = Modifier
                .withContentDescription("Artist's comment")
                .padding(start = 20.dp, end = 20.dp, bottom = 8.dp),
            context = comment,
            shouldBorder = !state.isExpanded,
            isExpanded = state.isExpanded,
            showTranslateButton = false,
            onTranslate = onTranslate,
            onClick = {
                if (!state.isExpanded) onExpand(comment.commentIdValue)
            }
        )
    }
}
