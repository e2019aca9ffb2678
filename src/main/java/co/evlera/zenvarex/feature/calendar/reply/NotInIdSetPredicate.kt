/*
 * Paging filter test: true only when the comment's id is absent from the set.
 */
package co.evlera.zenvarex.feature.calendar.reply

import uistate.AlbumHomeUiState

internal class NotInIdSetPredicate(private val idSet: Set<Long>) {
    internal suspend operator fun invoke(comment: AlbumHomeUiState): Boolean {
        return !idSet.contains(comment.commentId)
    }
}
