/*
 * Lets kotlinx.serialization store a SparseArray of Parcelable values in a SavedState. Rather than
 * encoding each element, it writes the whole array under the encoder's current key and reads it
 * back from the decoder's key. Both directions refuse any encoder or decoder that is not a
 * SavedState one.
 */
package savedstate.serializers

import android.os.Parcelable
import android.util.SparseArray
import androidx.savedstate.read
import androidx.savedstate.serialization.SavedStateDecoder
import androidx.savedstate.serialization.SavedStateEncoder
import androidx.savedstate.write
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for a [SparseArray] of [Parcelable] values. It works only with [SavedStateEncoder]
 * and [SavedStateDecoder].
 */
public object SparseParcelableArraySerializer : KSerializer<SparseArray<Parcelable>> {

  /**
   * The descriptor declares no elements, and its serialName is also used in both error messages.
   */
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("android.util.SparseArray<android.os.Parcelable>")

  override fun serialize(encoder: Encoder, value: SparseArray<Parcelable>) {
    // Any other encoder, such as a JSON one, fails here with an IllegalArgumentException carrying
    // the built message.
    require(encoder is SavedStateEncoder) { encoderErrorMessage(descriptor.serialName, encoder) }
    encoder.savedState.write { putSparseParcelableArray(encoder.key, value) }
  }

  override fun deserialize(decoder: Decoder): SparseArray<Parcelable> {
    require(decoder is SavedStateDecoder) { decoderErrorMessage(descriptor.serialName, decoder) }
    // Reads back from the same key that serialize wrote to, with Parcelable::class given as the
    // element class.
    return decoder.savedState.read { getSparseParcelableArray(decoder.key, Parcelable::class) }
  }
}
