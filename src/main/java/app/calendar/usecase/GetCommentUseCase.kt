/*
 * Fetches one event comment by id only to report whether the load worked. The comment itself is
 * dropped, so callers get a Result<Unit>.
 */
package app.calendar.usecase

import age.verification.Result
import age.verification.map
import app.calendar.repository.CalendarRepository
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GetCommentUseCase @Inject constructor(
    private val calendarRepository: CalendarRepository,
) : SuspendUseCase<GetCommentUseCase.CommentParams, Result<Unit>>() {
    override suspend fun buildSuspend(params: CommentParams): Result<Unit> {
        // The empty map block discards the loaded comment, which makes the result type
        // Result<Unit>.
        return calendarRepository.getEventComment(params.commentId).map { }
    }

    data class CommentParams(
        val commentId: Long
    )
}
