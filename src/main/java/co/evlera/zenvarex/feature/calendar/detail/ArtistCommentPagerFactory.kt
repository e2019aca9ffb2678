/*
 * Each call creates a new paging source of artist comments for the event, backed by the view
 * model's comment list use case.
 */
package co.evlera.zenvarex.feature.calendar.detail

import androidx.paging.PagingSource
import df.CommentPagingSource
import zd.Comment
import zd.CommentType

internal class ArtistCommentPagerFactory(
    private val eventId: Long,
    private val model: EventDetailViewModel
) : () -> PagingSource<String, Comment> by {
    CommentPagingSource(CommentType.ARTIST, eventId, model.getEventCommentListUseCase)
}
