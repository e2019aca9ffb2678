/*
 * Holds the immutable state of the calendar home screen. Default values are computed each time an
 * instance is built without arguments, so each one captures the current time.
 */
package calendar.home

import age.verification.Utils
import androidx.appcompat.app.AppCompatDelegate
import commonui.component.FilterOption
import java.util.Calendar
import java.util.Date
import java.util.Locale

data class CalendarHomeUiState(
    val currentDate: Date? = Calendar.getInstance().time,
    val isLoading: Boolean = false,
    val isMembership: Boolean = true,
    val isOpenDatePickerDialog: Boolean = false,
    // Today's key in the app's locale, falling back to the system locale
    val chosenDateKey: String = Calendar.getInstance().timeInMillis.let { today ->
        val currentLocale: Locale = AppCompatDelegate.getApplicationLocales().get(0) ?: Locale.getDefault()
        /**
         * Yields an eight-digit year, month and day key. `currentDate` and this key read the clock
         * separately, so they can fall on different days near midnight.
         */
        Utils.formatDate(currentLocale, today, "yyyyMMdd")
    },
    val artistList: List<FilterOption> = emptyList()
)
