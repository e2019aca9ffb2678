package app.calendar.repository

import age.verification.Result
import app.model.Event
import app.model.EventComment
import app.model.EventComment2
import app.model.EventList
import app.model.PagingCursorData
import app.model.PerformAction
import app.model.PublishedContent
import app.model.SelectType

/**
 * The calendar's data: the artists' calendars, a month's events, an event, its comments and
 * replies in cursor pages, the actions on a comment, posting and deleting, and translations. The
 * language tag the server answers in is named `token`. Implemented by
 * calendar.data.CalendarRepositoryImpl.
 */
interface CalendarRepository {
    suspend fun getCalendarList(): Result<List<PublishedContent>>

    suspend fun getCalendar(calendarId: Int): Result<PublishedContent>

    suspend fun getCalendarActions(token: String, calenderId: Long): Result<List<PerformAction>>

    suspend fun performCalendarAction(calendarId: Long, token: String, key: String, calendarActionId: Int): Result<Unit>

    /** The events of the calendars [calendarIds] (all when empty) in [month] (1-12) of [year]. */
    suspend fun getEventList(calendarIds: List<Long>, year: Int, month: Int): Result<EventList>

    suspend fun getEventToken(eventId: Long, token: String): Result<String>

    suspend fun getEventDetail(eventId: Long): Result<Event>

    suspend fun translateEventDetail(eventId: Long, token: String): Result<Event>

    suspend fun getEventCommentList(eventId: Long, selectType: SelectType, size: Int, cursor: String?): Result<PagingCursorData<EventComment2>>

    suspend fun getEventCommentReply(commentId: Long, selectType: SelectType, size: Int, cursor: String?): Result<PagingCursorData<EventComment2>>

    suspend fun getEventComment(commentId: Long): Result<EventComment2>

    suspend fun postComment(eventId: Long, parentCommentId: Long?, commentText: String): Result<EventComment>

    suspend fun unsubscribeEvent(eventId: Long): Result<Unit>

    suspend fun deleteComment(commentId: Long): Result<Unit>

    suspend fun translateComment(commentId: Long, targetLanguage: String): Result<String>
}
