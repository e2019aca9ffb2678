package app.calendar.usecase

import age.verification.Result
import app.calendar.CalendarRepository
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GetCommentUseCase @Inject constructor(
    private val calendarRepository: CalendarRepository,
) : SuspendUseCase<GetCommentUseCase.CommentParams, Result<Unit>>() {
    /**
     * Only success or failure reaches the caller: the result carries Unit, so no comment data is
     * returned.
     */
    override suspend fun buildSuspend(params: CommentParams): Result<Unit> {
        return calendarRepository.getComment(params.commentId)
    }

    data class CommentParams(
        val commentId: Long
    )
}
