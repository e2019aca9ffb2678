/*
 * Gson deserializer that reads ISO-8601 offset timestamps into Date values, returning null for a
 * null element or an empty string.
 */
package co.evlera.zenvarex.core.network.retrofit.converter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

internal class DateTimeConverter @Inject constructor() : JsonDeserializer<Date> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Date? = json?.asString?.takeIf { it.isNotEmpty() }?.let {
        // An offset is required: 09:00+09:00 yields the instant 00:00 UTC, and text without an
        // offset throws DateTimeParseException.
        val parsed = OffsetDateTime.parse(it, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        // The Calendar only carries the epoch milliseconds into a Date, so the device time zone
        // does not shift the instant.
        Calendar.getInstance().also { calendar ->
            calendar.timeInMillis = parsed.toInstant().toEpochMilli()
        }.time
    }
}
