/*
 * Pages calendar events one month at a time, keyed by a Date. Each load resolves the key, or
 * startDate on the first load, to a year and month, fetches that month's events for the calendar
 * ids in filterList, and links the neighbouring months as prev and next keys. The neighbouring
 * months are bounded by minDate and maxDate. Failures go to handleError and are also returned to
 * Paging. getRefreshKey rebuilds the anchor page's month from its neighbouring keys.
 */
package calendar.pagingsource

import age.verification.Result
import age.verification.Utils
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.calendar.usecase.GetDateAndEventUseCase
import app.model.EventTime
import java.util.Calendar
import java.util.Date

class EventPagingSource(
    private val filterList: List<Long>,
    private val startDate: Date,
    private val getEventUseCase: GetDateAndEventUseCase,
    private val handleError: (Throwable) -> Unit,
) : PagingSource<Date, EventTime>() {

    override suspend fun load(params: LoadParams<Date>): LoadResult<Date, EventTime> {
        /**
         * 当前页key
         */
        val currentKey = params.key
        // Calendar.getInstance uses the device's default time zone, so the year and month derived
        // here follow that zone.
        val calendar = Calendar.getInstance().apply {
            time = currentKey ?: startDate
        }

        val date = calendar.time
        val year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12; for example, March is 2
        // internally and becomes 3.
        val month = calendar.get(Calendar.MONTH) + 1
        val result = getEventUseCase(
            GetDateAndEventUseCase.DateAndEventParams(
                calendarIds = filterList,
                year = year,
                month = month,
            )
        )
        // Neighbour keys keep the key's day of month, and Calendar.add clamps overflow; for
        // example, January 31 plus one month becomes February 28 or 29.
        val nextMonth = date.nextMonthOrNull()
        val previousMonth = date.previousMonthOrNull()
        when (result) {
            is Result.Success -> {
                return LoadResult.Page(
                    data = result.value,
                    prevKey = previousMonth,
                    nextKey = nextMonth,
                )
            }

            is Result.Error -> {
                // The callback runs before the error is returned, so the caller is told of each
                // failed load.
                handleError.invoke(result.throwable)
                return LoadResult.Error(result.throwable)
            }
        }
    }

    fun Date.nextMonthOrNull(): Date? {
        // 获取月份并递增
        val calendar = Calendar.getInstance().apply {
            time = this@nextMonthOrNull
            add(Calendar.MONTH, 1)
        }

        // When Utils.compareDates against maxDate is positive, this returns null, which stops
        // appending past the upper bound.
        return if (with(Utils) { calendar.time.compareDates(maxDate.time) } > 0) null
        else calendar.time
    }

    fun Date.previousMonthOrNull(): Date? {
        // 获取月份并递减
        val calendar = Calendar.getInstance().apply {
            time = this@previousMonthOrNull
            add(Calendar.MONTH, -1)
        }

        // A negative comparison against minDate returns null, which stops prepending before the
        // lower bound.
        return if (with(Utils) { calendar.time.compareDates(minDate.time) } < 0) null
        else calendar.time
    }

    /**
     * The anchor page's month is rebuilt from its own page keys; a null key reloads from startDate.
     */
    override fun getRefreshKey(state: PagingState<Date, EventTime>): Date? {
        return state.anchorPosition?.let { anchorPosition ->
            val closestPage = state.closestPageToPosition(anchorPosition)
            // prevKey is one month before the page, so stepping forward from it gives the page's
            // own month; for example, a March page has prevKey February, which leads back to
            // March. When prevKey is null, nextKey minus one month is used instead.
            closestPage?.prevKey?.nextMonthOrNull()
                ?: closestPage?.nextKey?.previousMonthOrNull()
        }
    }


    companion object {
        const val PAGE_SIZE = 30
        /**
         * These years build minDate and maxDate below. Those Calendars are created once, and
         * set(year, month, day) leaves the current time of day in place.
         */
        const val MIN_YEAR = 2010
        const val MAX_YEAR = 2030

        /**
         * 最小日期：2010年1月1日
         */
        val minDate = Calendar.getInstance().apply {
            set(
                MIN_YEAR, 0, 1
            )
        }

        /**
         * 最大日期：2030年12月31日
         */
        val maxDate = Calendar.getInstance().apply {
            set(MAX_YEAR, 11, 31)
        }
    }
}
