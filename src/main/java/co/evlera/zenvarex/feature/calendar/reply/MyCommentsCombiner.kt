/*
 * Turns a page stream of comment responses into UI items, built from each content text, which must
 * be non-null, then given selection and translation state.
 */
package co.evlera.zenvarex.feature.calendar.reply

import androidx.paging.PagingData
import androidx.paging.map
import data.CommentsResponse
import uistate.AlbumHomeUiState

internal class MyCommentsCombiner {
  fun combine(
    commentsResource: PagingData<CommentsResponse>,
    stateMap: Map<Long, Pair<Boolean, String>>,
    idSet: Set<Long>,
  ): PagingData<AlbumHomeUiState> =
    commentsResource
      .map { AlbumHomeUiState(it.contentText!!) }
      .map { CommentStateMapper(idSet, stateMap).invoke(it) }
}
