package calendar.data

import co.evlera.zenvarex.core.network.ZenvarexNetworkDataSource as PhoningNetworkDataSource
import age.verification.Result
import app.model.Event
import app.model.EventComment
import app.model.EventComment2
import app.model.EventList
import app.model.PagingCursorData
import app.model.PerformAction
import app.model.PublishedContent
import app.model.SelectType
import co.evlera.zenvarex.core.network.dto.request.CommentRequest
import co.evlera.zenvarex.core.network.dto.request.PerformCalendarActionRequest
import co.evlera.zenvarex.core.network.dto.toDomain
import javax.inject.Inject
import app.calendar.repository.CalendarRepository

/**
 * Every override delegates to this one data source and adds no caching, retry or merging of its
 * own.
 */
class CalendarRepositoryImpl @Inject constructor(
    private val dataSource: PhoningNetworkDataSource,
) : CalendarRepository {

    override suspend fun getCalendarList(): Result<List<PublishedContent>> {
        return when (val result = dataSource.getCalendarList()) {
            is Result.Error -> Result.Error(throwable = result.throwable)
            is Result.Success -> Result.Success(result.value.map { it.toDomain() })
        }
    }

    override suspend fun getCalendar(calendarId: Int): Result<PublishedContent> {
        // Same shape for a single item; note calendarId is an Int here while the action methods
        // take a Long.
        return when (val result = dataSource.getCalendar(calendarId)) {
            is Result.Error -> Result.Error(throwable = result.throwable)
            is Result.Success -> Result.Success(result.value.toDomain())
        }
    }

    override suspend fun getCalendarActions(
        token: String,
        calenderId: Long
    ): Result<List<PerformAction>> {
        return when (val result = dataSource.getCalendarActions(token, calenderId)) {
            is Result.Error -> Result.Error(throwable = result.throwable)
            is Result.Success -> Result.Success(result.value.map { it.toDomain() })
        }
    }

    override suspend fun performCalendarAction(
        calendarId: Long,
        token: String,
        key: String,
        calendarActionId: Int
    ): Result<Unit> {
        // The key is sent as the request's content and calendarActionId as performActionId; the
        // data source's Unit Result is returned as is, since there is no body to convert.
        return dataSource.performCalendarAction(
            token = token,
            calendarId = calendarId,
            request = PerformCalendarActionRequest(
                content = key,
                performActionId = calendarActionId
            )
        )
    }

    override suspend fun getEventList(
        calendarIds: List<Long>,
        year: Int,
        month: Int,
    ): Result<EventList> {
        // The whole id list goes to the data source in one call.
        return when (val result = dataSource.getEventList(
            calendarIds = calendarIds,
            year = year,
            month = month
        )) {
            is Result.Error -> Result.Error(result.throwable)
            is Result.Success -> Result.Success(result.value.toDomain())
        }
    }

    override suspend fun getEventToken(eventId: Long, token: String): Result<String> {
        // Named arguments put token and eventId in the data source's order; the String Result
        // passes through unconverted.
        return dataSource.getEventToken(token = token, eventId = eventId)
    }

    override suspend fun getEventDetail(eventId: Long): Result<Event> {
        // Failures from the lookup surface as Result.Error with the original throwable.
        return when (val result = dataSource.getEventDetail(eventId)) {
            is Result.Error -> Result.Error(result.throwable)
            is Result.Success -> Result.Success(result.value.toDomain())
        }
    }

    override suspend fun translateEventDetail(eventId: Long, token: String): Result<Event> {
        // Unlike getEventDetail this call also sends the token, but it yields the same Event type,
        // so callers handle both results alike.
        return when (val result = dataSource.translateEventDetail(token = token, eventId = eventId)) {
            is Result.Error -> Result.Error(result.throwable)
            is Result.Success -> Result.Success(result.value.toDomain())
        }
    }

    override suspend fun getEventCommentList(
        eventId: Long,
        selectType: SelectType,
        size: Int,
        cursor: String?,
    ): Result<PagingCursorData<EventComment2>> {
        // A null `data` becomes an empty list, so callers never get a null page. A null `cursors`
        // leaves both cursors null. `before` maps to previous and `next` to next. The
        // select type is sent as its `value`.
        return when (val response = dataSource.getEventCommentList(
            eventId = eventId,
            size = size,
            cursor = cursor,
            selectTypeV22 = selectType.value
        )) {
            is Result.Error -> Result.Error(response.throwable)
            is Result.Success -> Result.Success(
                PagingCursorData(
                    items = response.value.data?.map { it.toDomain() } ?: emptyList(),
                    next = response.value.cursors?.next,
                    previous = response.value.cursors?.before,
                )
            )
        }
    }

    override suspend fun getEventCommentReply(
        commentId: Long,
        selectType: SelectType,
        size: Int,
        cursor: String?
    ): Result<PagingCursorData<EventComment2>> {
        // Same paging conversion as getEventCommentList, keyed by commentId. For example, a
        // response with null data and cursors whose next is "c2" gives empty items, next "c2" and
        // previous null.
        return when (val response = dataSource.getEventCommentReply(
            size = size,
            cursor = cursor,
            commentId = commentId,
            selectTypeV22 = selectType.value
        )) {
            is Result.Error -> Result.Error(response.throwable)
            is Result.Success -> Result.Success(
                PagingCursorData(
                    items = response.value.data?.map { it.toDomain() } ?: emptyList(),
                    next = response.value.cursors?.next,
                    previous = response.value.cursors?.before,
                )
            )
        }
    }

    override suspend fun getEventComment(commentId: Long): Result<EventComment2> {
        // A single comment converts to EventComment2, the same type the paged reads return.
        return when (val response = dataSource.getEventComment(commentId)) {
            is Result.Error -> Result.Error(response.throwable)
            is Result.Success -> Result.Success(response.value.toDomain())
        }
    }

    override suspend fun postComment(
        eventId: Long,
        parentCommentId: Long?,
        commentText: String,
    ): Result<EventComment> {
        // parentCommentId is copied into parentId as given, null included.
        val commentRequest = CommentRequest(
            comment = commentText,
            parentId = parentCommentId
        )
        // The converted result is an EventComment, not the EventComment2 that the read methods
        // produce.
        return when (val response = dataSource.postComment(eventId, commentRequest)) {
            is Result.Error -> Result.Error(response.throwable)
            is Result.Success -> Result.Success(response.value.toDomain())
        }
    }

    override suspend fun unsubscribeEvent(eventId: Long): Result<Unit> {
        // Passes the data source's Unit Result straight through.
        return dataSource.unsubscribeEvent(eventId)
    }

    override suspend fun deleteComment(commentId: Long): Result<Unit> = dataSource.deleteComment(commentId)

    /**
     * targetLanguage is forwarded as the data source's token argument, and the String Result is
     * returned unconverted.
     */
    override suspend fun translateComment(commentId: Long, targetLanguage: String): Result<String> =
        dataSource.translateComment(commentId = commentId, token = targetLanguage)
}
