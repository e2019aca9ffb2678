/*
 * Turns each domain comment in the page into a UI state, then sets its artist flag and decorated
 * id from the artist set and like map.
 */
package co.evlera.zenvarex.feature.calendar.detail

import androidx.paging.PagingData
import androidx.paging.map
import ff.CommentUiState
import zd.Comment

internal class ArtistCommentFlowCombiner {
    suspend fun collectCombined(
        flow: PagingData<Comment>,
        likes: Map<Long, Pair<Boolean, String?>>,
        artists: Set<Long>
    ): PagingData<CommentUiState> {
        return flow
            .map(ArtistCommentMapper()::invoke)
            .map(ArtistCommentLikeMapper(artists, likes)::invoke)
    }
}
