/*
 * Builds a month view of events for a set of calendars. The events for one year and month are
 * fetched first. Each event is then walked day by day from its start to its end, both clipped to
 * the month, and added to every day it covers. Those per-day lists, one for each day from 1 to the
 * month's last day, are returned as EventTime entries in day order.
 */
package app.calendar.usecase

import age.verification.Result
import age.verification.Utils
import app.model.EventTime
import app.model.Event
import app.usecase.SuspendUseCase
import java.time.YearMonth
import java.util.Calendar
import javax.inject.Inject

class GetDateAndEventUseCase @Inject constructor(
    private val calendarRepository: app.calendar.repository.CalendarRepository,
) : SuspendUseCase<GetDateAndEventUseCase.DateAndEventParams, Result<List<EventTime>>>() {

    override suspend fun buildSuspend(params: DateAndEventParams): Result<List<EventTime>> {
        val result = calendarRepository.getEventList(
            params.calendarIds,
            params.year,
            params.month
        )

        return when (result) {
            is Result.Error -> Result.Error(result.throwable)
            is Result.Success -> {
                val eventPage = result.value
                // Here month is 1-based, because YearMonth uses 1 to 12, while the Calendar calls
                // below need month - 1. For example, February 2024 gives lastDay 29.
                val lastDay = YearMonth.of(params.year, params.month).lengthOfMonth()
                // Every day of the month gets a key up front, so days without events still produce
                // an EventTime with an empty list.
                val dailyEvents = buildMap {
                    for (day in 1..lastDay) put(day, mutableListOf<Event>())
                }
                // Calendar.getInstance keeps the current time of day. So monthStart, monthEnd and
                // the dates built later carry today's clock time, not midnight.
                val monthStart = Calendar.getInstance().apply {
                    set(params.year, params.month - 1, 1)
                }.time
                val monthEnd = Calendar.getInstance().apply {
                    set(params.year, params.month - 1, lastDay)
                }.time

                // Spread each event over every day of the month it covers
                eventPage.data.forEach { event ->
                    val start = maxOf(event.startAt, monthStart)
                    // An event with no endAt counts only on its clipped start day. For example, an
                    // event from 28 Jan to 3 Feb, viewed for February, starts at 1 Feb, stops at 3
                    // Feb, and lands on days 1, 2 and 3.
                    val end = event.endAt?.let { minOf(it, monthEnd) } ?: start
                    val day = Calendar.getInstance().apply { time = start }
                    while (with(Utils) { day.time.compareDates(end) } <= 0) {
                        // Days outside the requested month are skipped. The ?.add also does
                        // nothing for a day number that has no key in dailyEvents.
                        if (day.get(Calendar.MONTH) == params.month - 1) {
                            dailyEvents[day.get(Calendar.DAY_OF_MONTH)]?.add(event)
                        }
                        day.add(Calendar.DAY_OF_MONTH, 1)
                    }
                }

                // buildMap keeps insertion order, so this list runs from day 1 to lastDay.
                val eventTimes = dailyEvents.map { (day, events) ->
                    val date = Calendar.getInstance().apply {
                        set(params.year, params.month - 1, day)
                    }.time
                    EventTime(date, events)
                }

                Result.Success(eventTimes)
            }
        }
    }

    data class DateAndEventParams(
        val calendarIds: List<Long>,
        val year: Int,
        val month: Int,
    )
}
