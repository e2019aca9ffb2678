/*
 * The use case is a one-call wrapper: its Params carry the comment id, and buildSuspend hands it
 * to CalendarRepository.deleteComment.
 */
package app.calendar.usecase

import age.verification.Result
import app.calendar.repository.CalendarRepository
import app.usecase.SuspendUseCase
import javax.inject.Inject

/** Deletes one of the user's own comments or replies. */
class DeleteCommentUseCase @Inject constructor(
    private val calendarRepository: CalendarRepository
) : SuspendUseCase<DeleteCommentUseCase.Params, Result<Unit>>() {
    data class Params(val commentId: Long)

    /**
     * The repository's Result is returned unchanged, errors included.
     */
    override suspend fun buildSuspend(arg: Params): Result<Unit> = calendarRepository.deleteComment(arg.commentId)
}
