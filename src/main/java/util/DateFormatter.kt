package util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dates as the screens show them. */
object DateFormatter {
    /** [epochMillis] in the [pattern] of [locale], in the device's time zone. */
    fun format(locale: Locale, epochMillis: Long, pattern: String): String =
        SimpleDateFormat(pattern, locale).format(Date(epochMillis))
}
