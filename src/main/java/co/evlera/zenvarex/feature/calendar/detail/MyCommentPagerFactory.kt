/*
 * Each call creates a new paging source of ME-type comments for the event, backed by the view
 * model's comment list use case.
 */
package co.evlera.zenvarex.feature.calendar.detail

import androidx.paging.PagingSource
import df.CommentPagingSource
import zd.Comment
import zd.CommentType

internal class MyCommentPagerFactory(
    private val eventId: Long,
    private val model: EventDetailViewModel
) : () -> PagingSource<String, Comment> by {
    CommentPagingSource(CommentType.ME, eventId, model.getEventCommentListUseCase)
}
