/*
 * Sets each comment item's showReplyLikeInfo and, for entries flagged true, its exLikesCount from
 * per-comment lookups; it is the middle mapping step in MyCommentCombineCoroutine.
 */
package co.evlera.zenvarex.feature.calendar.detail

import state.AlbumHomeUiState

class MyCommentLikeStateCoroutine(
    private val visibleIds: Set<Long>,
    private val commentLikes: Map<Long, Pair<Boolean, String>>
) : suspend (AlbumHomeUiState) -> AlbumHomeUiState {
    override suspend fun invoke(currentItem: AlbumHomeUiState): AlbumHomeUiState {
        // showReplyLikeInfo becomes true exactly when the id is in visibleIds.
        val shouldHideLikeAndReplyInfo = visibleIds.contains(currentItem.commentId)
        // A missing entry gives false, so the "" default below is never copied; for example, {7 to
        // (true, "12")} sets item 7's exLikesCount to "12", while item 8 keeps its own.
        val isLiked = commentLikes[currentItem.commentId]?.first ?: false
        val replyCount = commentLikes[currentItem.commentId]?.second ?: ""

        // The stored text only replaces the item's value when the entry is flagged
        return if (isLiked) {
            currentItem.copy(
                showReplyLikeInfo = shouldHideLikeAndReplyInfo,
                exLikesCount = replyCount
            )
        } else {
            currentItem.copy(
                showReplyLikeInfo = shouldHideLikeAndReplyInfo
            )
        }
    }
}
