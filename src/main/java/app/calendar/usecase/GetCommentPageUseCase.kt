/*
 * Reads the replies to one comment, filtered by a SelectType, in two ways. buildSuspend asks the
 * repository for a single cursor page. invoke returns a Paging 3 flow whose ReplyPagingSource is
 * given this use case along with the filter and comment id.
 */
package app.calendar.usecase

import age.verification.Result
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import calendar.pagingsource.ReplyPagingSource
import app.model.EventComment2
import app.model.PagingCursorData
import app.model.SelectType
import app.usecase.SuspendUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetCommentPageUseCase @Inject constructor(
    private val calendarRepository: app.calendar.repository.CalendarRepository
) : SuspendUseCase<GetCommentPageUseCase.CommentPageParams, Result<PagingCursorData<EventComment2>>>() {
    /**
     * Passes limit as size and the cursor as given, and returns the repository's Result without
     * change.
     */
    override suspend fun buildSuspend(params: CommentPageParams): Result<PagingCursorData<EventComment2>> {
        return calendarRepository.getEventCommentReply(
            commentId = params.commentId,
            size = params.limit,
            cursor = params.cursor,
            selectType = params.selectType
        )
    }

    data class CommentPageParams(
        val commentId: Long,
        val limit: Int,
        val cursor: String?,
        val selectType: SelectType,
    )

    /** A comment's replies of one kind, paged: the reply screen's lists. */
    data class Params(val commentId: Long, val selectType: SelectType)

    operator fun invoke(params: Params): Flow<PagingData<EventComment2>> =
        Pager(PagingConfig(pageSize = ReplyPagingSource.PAGE_SIZE)) {
            /**
             * Pager calls this factory each time it needs a fresh source, for example after
             * invalidation. Each call builds a new ReplyPagingSource from the same Params and this
             * use case.
             */
            ReplyPagingSource(params.selectType, params.commentId, this)
        }.flow
}
