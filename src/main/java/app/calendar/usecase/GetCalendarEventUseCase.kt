/*
 * Loads one event's details by forwarding the event id to the calendar repository and returning
 * its Result as is.
 */
package app.calendar.usecase

import age.verification.Result
import app.calendar.repository.CalendarRepository
import app.model.Event
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GetCalendarEventUseCase @Inject constructor(
    private val calendarRepository: CalendarRepository
) : SuspendUseCase<GetCalendarEventUseCase.Params, Result<Event>>() {
    data class Params(val eventId: Long)

    /**
     * Every call reaches the repository because nothing is cached here.
     */
    override suspend fun buildSuspend(params: Params): Result<Event> =
        calendarRepository.getEventDetail(params.eventId)
}
