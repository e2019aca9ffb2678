/*
 * Loads one calendar's published content by id and returns the repository's Result unchanged.
 * CalendarParams only wraps the Int id, which is passed on as calendarId.
 */
package app.calendar.usecase

import age.verification.Result
import app.calendar.repository.CalendarRepository
import app.model.PublishedContent
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GetCalendarUseCase @Inject constructor(
    private val calendarRepository: CalendarRepository
) : SuspendUseCase<GetCalendarUseCase.CalendarParams, Result<PublishedContent>>() {
    override suspend fun buildSuspend(param: CalendarParams): Result<PublishedContent> {
        return calendarRepository.getCalendar(calendarId = param.calendarId)
    }

    /**
     * The id is an Int here, while the other calendar use cases in this package take Long ids.
     */
    data class CalendarParams(
        val calendarId: Int
    )

}
