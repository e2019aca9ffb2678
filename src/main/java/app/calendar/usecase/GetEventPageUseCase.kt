/*
 * Reads an event's comments, filtered by a SelectType, in two ways. buildSuspend asks the
 * repository for a single cursor page. invoke returns a Paging 3 flow whose CommentPagingSource is
 * given this use case. Params names the filter through CommentType, which maps each list on the
 * event screen to a SelectType.
 */
package app.calendar.usecase

import age.verification.Result
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import calendar.pagingsource.CommentPagingSource
import app.model.EventComment2
import app.model.PagingCursorData
import app.model.SelectType
import app.usecase.SuspendUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetEventPageUseCase @Inject constructor(
    private val calendarRepository: app.calendar.repository.CalendarRepository
) : SuspendUseCase<GetEventPageUseCase.EventPageParams, Result<PagingCursorData<EventComment2>>>() {
    override suspend fun buildSuspend(params: EventPageParams): Result<PagingCursorData<EventComment2>> {
        // Forwards limit as size and the cursor as given, and returns the repository's Result
        // unchanged.
        return calendarRepository.getEventCommentList(
            eventId = params.eventId,
            selectType = params.selectType,
            size = params.limit,
            cursor = params.cursor,
        )
    }

    data class EventPageParams(
        val eventId: Long,
        val selectType: SelectType,
        val limit: Int,
        val cursor: String?,
    )

    /** The comments of one kind, paged: the event detail's lists. */
    data class Params(val eventId: Long, val type: CommentType)

    /**
     * MY maps to SelectType.ME and OTHER to SelectType.FAN. Because the names differ, code should
     * compare by selectType, not by enum name.
     */
    enum class CommentType(val selectType: SelectType) { ARTIST(SelectType.ARTIST), MY(SelectType.ME), OTHER(SelectType.FAN) }

    operator fun invoke(params: Params): Flow<PagingData<EventComment2>> =
        Pager(PagingConfig(pageSize = CommentPagingSource.PAGE_SIZE)) {
            // Pager calls this factory for every new source. Each time, it builds a new
            // CommentPagingSource from the type's selectType, the eventId and this use case.
            CommentPagingSource(params.type.selectType, params.eventId, this)
        }.flow
}
