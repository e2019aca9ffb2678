/*
 * Builds paging sources of fan comments keyed by strings, exposed as a zero-argument function.
 */
package co.evlera.zenvarex.feature.calendar.reply

import androidx.paging.PagingSource
import datasource.FanCommentSource
import domain.CommentDto
import domain.CommentSourceType

internal class FanCommentSourceFactory(
    private val viewModel: CommentReplyViewModel,
) : () -> PagingSource<String, CommentDto> {
    /**
     * Reads commentId on every call, so each new source uses the view model's current value.
     */
    override fun invoke(): PagingSource<String, CommentDto> =
        FanCommentSource(CommentSourceType.FAN, viewModel.commentId, viewModel.eventCommentRepliesUseCase)
}
