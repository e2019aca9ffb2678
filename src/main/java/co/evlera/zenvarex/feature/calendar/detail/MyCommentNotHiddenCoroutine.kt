/*
 * Filter predicate that keeps an item only when its commentId is not in hiddenIds; an empty set
 * keeps every item.
 */
package co.evlera.zenvarex.feature.calendar.detail

import state.AlbumHomeUiState

class MyCommentNotHiddenCoroutine(
    private val hiddenIds: Set<Long>
) : suspend (AlbumHomeUiState) -> Boolean {
    override suspend fun invoke(currentItem: AlbumHomeUiState): Boolean {
        return !hiddenIds.contains(currentItem.commentId)
    }
}
