/*
 * Fetches the list of published calendar content straight from the repository and returns its
 * Result as it is. The Unit params are never read.
 */
package app.calendar.usecase

import age.verification.Result
import app.calendar.repository.CalendarRepository
import app.model.PublishedContent
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GetCalendarListUseCase @Inject constructor(
    private val calendarRepository: CalendarRepository
) : SuspendUseCase<Unit, Result<List<PublishedContent>>>() {
    override suspend fun buildSuspend(params: Unit): Result<List<PublishedContent>> {
        return (calendarRepository.getCalendarList())
    }
}
