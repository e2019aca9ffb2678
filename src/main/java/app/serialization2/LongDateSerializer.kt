/*
 * Stores a Date as whole seconds since the epoch. serialize divides the milliseconds by 1000 and
 * truncates, and deserialize multiplies back, so 1500 ms is written as 1 and read back as 1000 ms.
 */
package app.serialization2

import java.util.Date
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class LongDateSerializer : KSerializer<Date> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("LongDate", PrimitiveKind.LONG)

    override fun deserialize(decoder: Decoder): Date = (decoder.decodeLong() * 1000).let { Date(it) }

    override fun serialize(encoder: Encoder, value: Date) = encoder.encodeLong(value.time / 1000)
}
