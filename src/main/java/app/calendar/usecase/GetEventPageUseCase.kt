package app.calendar.usecase

import age.verification.Result
import app.model.EventComment2
import app.model.PagingCursorData
import app.model.SelectType
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GetEventPageUseCase @Inject constructor(
    private val calendarRepository: app.calendar.CalendarRepository
) : SuspendUseCase<GetEventPageUseCase.EventPageParams, Result<PagingCursorData<EventComment2>>>() {
    override suspend fun buildSuspend(params: EventPageParams): Result<PagingCursorData<EventComment2>> {
        return calendarRepository.getEventPage(
            eventId = params.eventId,
            selType = params.selectType,
            limit = params.limit,
            cursor = params.cursor,
        )
    }

    /**
     * limit and cursor go to the repository unchanged; limit has no range check here, and a null
     * cursor is passed on as is.
     */
    data class EventPageParams(
        val eventId: Long,
        val selectType: SelectType,
        val limit: Int,
        val cursor: String?,
    )
}
