/*
 * Turns a page of CommentListItem into AlbumHomeUiState items in three steps. MyCommentMapper
 * converts each item, MyCommentLikeStateCoroutine applies visibility and like data, and
 * MyCommentNotHiddenCoroutine drops any id in hiddenIds.
 */
package co.evlera.zenvarex.feature.calendar.detail

import androidx.paging.PagingData
import androidx.paging.filter
import androidx.paging.map
import domain.CommentListItem
import state.AlbumHomeUiState

class MyCommentCombineCoroutine {
    suspend fun createFlow(
        commentFlow: PagingData<CommentListItem>,
        commentLikes: Map<Long, Pair<Boolean, String>>,
        visibleIds: Set<Long>,
        hiddenIds: Set<Long>
    ): PagingData<AlbumHomeUiState> {
        // Filtering runs last because its predicate reads commentId from the mapped
        // AlbumHomeUiState items.
        return commentFlow
            .map(MyCommentMapper())
            .map(MyCommentLikeStateCoroutine(visibleIds, commentLikes))
            .filter(MyCommentNotHiddenCoroutine(hiddenIds))
    }
}
