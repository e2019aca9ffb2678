/*
 * Checks how GetDateAndEventUseCase builds a month. A fake repository returns three events that
 * cross March's edges. The result must hold one entry per day of March, with each event under
 * every day its start-to-end range touches. The fake also records its arguments, so the test can
 * check that calendar ids, year and month are passed through unchanged.
 */
package co.evlera.zenvarex.calendar

import age.verification.Result
import app.calendar.repository.CalendarRepository
import app.calendar.usecase.GetDateAndEventUseCase
import app.model.Event
import app.model.EventList
import app.model.EventStatus
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The calendar home's month: every day of it, each with the events that run on that day. */
class MonthEventsTest {
    /**
     * The month argument is 1-based and is shifted for Calendar, which counts months from 0.
     * clear() zeroes minutes, seconds and milliseconds, so dates compare exactly.
     */
    private fun date(year: Int, month: Int, day: Int, hour: Int): Date =
        Calendar.getInstance().apply { clear(); set(year, month - 1, day, hour, 0) }.time

    /**
     * Only id, start and end vary between events. With a null end, the event is expected on its
     * start day only (see event 2).
     */
    private fun event(id: Long, start: Date, end: Date?) = Event(
        id, "NOVA", "", 2, null, null, "artist-nova", "event $id", emptyMap(), "", emptyMap(),
        start, end, EventStatus.PUBLISHED, "NOVA", "", 0, false,
    )

    private class MonthOf(val events: List<Event>) : CalendarRepository {
        // Null until getEventList runs; after that it holds the arguments of the last call.
        var asked: Triple<List<Long>, Int, Int>? = null
        override suspend fun getEventList(calendarIds: List<Long>, year: Int, month: Int): Result<EventList> {
            asked = Triple(calendarIds, year, month)
            return Result.Success(EventList(events, events.size))
        }
        override suspend fun getCalendarList() = TODO()
        override suspend fun getCalendar(calendarId: Int) = TODO()
        override suspend fun getCalendarActions(token: String, calenderId: Long) = TODO()
        override suspend fun performCalendarAction(calendarId: Long, token: String, key: String, calendarActionId: Int) = TODO()
        override suspend fun getEventToken(eventId: Long, token: String) = TODO()
        override suspend fun getEventDetail(eventId: Long) = TODO()
        override suspend fun translateEventDetail(eventId: Long, token: String) = TODO()
        override suspend fun getEventCommentList(eventId: Long, selectType: app.model.SelectType, size: Int, cursor: String?) = TODO()
        override suspend fun getEventCommentReply(commentId: Long, selectType: app.model.SelectType, size: Int, cursor: String?) = TODO()
        override suspend fun getEventComment(commentId: Long) = TODO()
        override suspend fun postComment(eventId: Long, parentCommentId: Long?, commentText: String) = TODO()
        override suspend fun unsubscribeEvent(eventId: Long) = TODO()
        override suspend fun deleteComment(commentId: Long) = TODO()
        override suspend fun translateComment(commentId: Long, targetLanguage: String) = TODO()
    }

    @Test fun eventsSpreadOverTheDaysOfTheMonthTheyRunOn() = runBlocking {
        // Runs from 27 Feb to noon on 2 Mar, so within March it falls on days 1 and 2 only.
        val fromLastMonth = event(1, date(2026, 2, 27, 10), date(2026, 3, 2, 12))
        val oneDay = event(2, date(2026, 3, 5, 19), null)
        // Ends on 3 Apr, so within March it covers days 30 and 31 and nothing past the month's
        // end.
        val intoNextMonth = event(3, date(2026, 3, 30, 20), date(2026, 4, 3, 9))
        val repository = MonthOf(listOf(fromLastMonth, oneDay, intoNextMonth))

        val result = GetDateAndEventUseCase(repository)(GetDateAndEventUseCase.DateAndEventParams(listOf(2L), 2026, 3))

        assertEquals(Triple(listOf(2L), 2026, 3), repository.asked)
        val days = (result as Result.Success).value
        // March 2026 has 31 days, and each gets an entry, including days with no events.
        assertEquals(31, days.size)
        // Keys each entry by day of month, so day 3 maps to an empty list rather than being
        // missing.
        val byDay = days.associate { Calendar.getInstance().apply { time = it.date }.get(Calendar.DAY_OF_MONTH) to it.eventList.map { e -> e.eventId } }
        assertEquals(listOf(1L), byDay[1])
        assertEquals(listOf(1L), byDay[2])
        assertEquals(emptyList<Long>(), byDay[3])
        assertEquals(listOf(2L), byDay[5])
        assertEquals(listOf(3L), byDay[30])
        assertEquals(listOf(3L), byDay[31])
    }
}
