package app.calendar.usecase

import age.verification.Result
import app.model.EventComment2
import app.model.PagingCursorData
import app.model.SelectType
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GetCommentPageUseCase @Inject constructor(
    private val calendarRepository: app.calendar.CalendarRepository
) : SuspendUseCase<GetCommentPageUseCase.CommentPageParams, Result<PagingCursorData<EventComment2>>>() {
    override suspend fun buildSuspend(params: CommentPageParams): Result<PagingCursorData<EventComment2>> {
        return calendarRepository.getCommentPage(
            commentId = params.commentId,
            limit = params.limit,
            cursor = params.cursor,
            selectType = params.selectType
        )
    }

    /**
     * Same paging shape as EventPageParams but keyed by a comment id; limit, cursor and selectType
     * reach getCommentPage unchanged, a null cursor included.
     */
    data class CommentPageParams(
        val commentId: Long,
        val limit: Int,
        val cursor: String?,
        val selectType: SelectType,
    )
}
