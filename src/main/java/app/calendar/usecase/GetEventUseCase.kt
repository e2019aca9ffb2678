/*
 * Loads one event comment by its Long id and returns the repository's Result as it is. Unlike
 * GetCommentUseCase, it keeps the full EventComment2.
 */
package app.calendar.usecase

import age.verification.Result
import app.model.EventComment2
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GetEventUseCase @Inject constructor(
    private val calendarRepository: app.calendar.repository.CalendarRepository
) : SuspendUseCase<Long, Result<EventComment2>>() {
    override suspend fun buildSuspend(params: Long): Result<EventComment2> {
        return calendarRepository.getEventComment(params)
    }
}
