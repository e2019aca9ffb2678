/*
 * Lets a string map travel as a single string value. serialize passes the map to
 * MapQueryCodec.encode, and deserialize passes the decoded string to MapQueryCodec.decode. The
 * string format is defined by that codec alone.
 */
package app.serialization2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import query.MapQueryCodec

/**
 * It holds no state, so one object serves every use.
 */
object MapQuerySerializer : KSerializer<Map<String, String>> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("MapToQuery", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Map<String, String> =
        decoder.decodeString().run { MapQueryCodec.decode(this) }

    override fun serialize(encoder: Encoder, value: Map<String, String>) =
        encoder.encodeString(MapQueryCodec.encode(value))
}
