/*
 * Wraps the calendar home top app bar as an argument-free composable. Each of its three actions
 * (back, date picker and today) first logs a "calendar" analytics event with its own action name.
 * It then calls the matching callback, so logging always happens before navigation or state
 * changes.
 */
package calendar.home

import androidx.compose.runtime.Composable
import app.analytics.EventLogger
import java.util.Date

internal class CalendarTopBarContent(
    private val date: Date?,
    private val analytics: EventLogger,
    private val onBack: () -> Unit,
    private val onDatePicker: () -> Unit,
    private val onToday: () -> Unit
) : @Composable () -> Unit {
    @Composable
    fun Content() {
        invokeCalendarHomeTopAppBar(
            date = date,
            onBackClick = {
                analytics.logEvent(category = "calendar", action = "click.top.back")
                onBack()
            },
            onDatePickerClick = {
                analytics.logEvent(category = "calendar", action = "click.top.datepicker")
                onDatePicker()
            },
            onTodayClick = {
                analytics.logEvent(category = "calendar", action = "click.top.today")
                onToday()
            }
        )
    }

    @Composable
    override fun invoke() {
        // Lets an instance be called directly as a `() -> Unit` composable.
        Content()
    }
}
