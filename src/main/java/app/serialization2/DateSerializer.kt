/*
 * Encodes a Date as a GMT string in yyyy-MM-dd'T'HH:mm:ss'Z' form and parses it back, using one
 * SimpleDateFormat per serializer instance.
 */
package app.serialization2

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class DateSerializer : KSerializer<Date> {

    /**
     * The Z is a quoted literal, so it is written but never read as a zone. The GMT zone set below
     * fixes the offset, and milliseconds are dropped on encode.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("GMT")
    }

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Date", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Date) {
        val dateString = dateFormat.format(value)
        encoder.encodeString(dateString)
    }

    override fun deserialize(decoder: Decoder): Date {
        val dateString = decoder.decodeString()
        // Text that cannot be parsed makes parse throw before the null check applies.
        return checkNotNull(dateFormat.parse(dateString)) { "Invalid date format" }
    }
}
