/*
 * Drops from a page stream every comment whose id is in the given set, keeping the others.
 */
package co.evlera.zenvarex.feature.calendar.reply

import androidx.paging.PagingData
import androidx.paging.filter
import uistate.AlbumHomeUiState

internal class MyCommentsFilter {
  operator fun invoke(
    commentsResource: PagingData<AlbumHomeUiState>,
    idSet: Set<Long>,
  ): PagingData<AlbumHomeUiState> = commentsResource.filter(NotInIdSetPredicate(idSet)::invoke)
}
