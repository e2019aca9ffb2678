/*
 * Posts a comment on an event by passing the event id, the optional parent comment id and the text
 * straight to the calendar repository, then returns its Result unchanged.
 */
package app.calendar.usecase

import age.verification.Result
import app.calendar.repository.CalendarRepository
import app.model.EventComment
import app.usecase.SuspendUseCase
import javax.inject.Inject

class CreateEventCommentUseCase @Inject constructor(
    private val calendarRepository: CalendarRepository
) : SuspendUseCase<CreateEventCommentUseCase.Params, Result<EventComment>>() {
    /**
     * Leaving out parentCommentId sends null to postComment.
     */
    data class Params(val eventId: Long, val parentCommentId: Long? = null, val comment: String)

    override suspend fun buildSuspend(params: Params): Result<EventComment> =
        calendarRepository.postComment(
            eventId = params.eventId,
            parentCommentId = params.parentCommentId,
            commentText = params.comment
        )
}
