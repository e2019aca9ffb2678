package tellano

import android.os.Build
import com.naver.prismplayer.LoadOption
import app.util.MimeTypes

internal class HardwareAwareDecoderSelector(
    private val features: Set<LoadOption>,
    private val baseSelector: Ph.E_2 = Ph.E_2.a_5
) : Ph.E_2 {
    @Throws(Ph.J_2.c_2::class)
    override fun a(
        mimeType: String,
        requiresSecureDecoder: Boolean,
        requiresTunnelingDecoder: Boolean
    ): MutableList<Ph.u_2> {
        // A type that is neither video nor audio always keeps the full list.
        val isVideoMimeType = MimeTypes.isVideoType(mimeType)
        val isAudioMimeType = MimeTypes.isAudioType(mimeType)

        val decoders = baseSelector.a(
            mimeType,
            requiresSecureDecoder,
            requiresTunnelingDecoder
        )
        // Zero or one decoder is returned as is, so a lone decoder is never removed.
        if (decoders.size <= 1)
            return decoders
        // Without hardware decoding enabled for this type, hardware-accelerated decoders are
        // dropped; below API 29 the first decoder is dropped instead.
        return if ((isVideoMimeType && !features.contains(LoadOption.VIDEO_HW_DECODER))
            || (isAudioMimeType && !features.contains(LoadOption.AUDIO_HW_DECODER))
        ) {
            // Filters a copy, leaving the base selector's list untouched.
            decoders.toMutableList().also {
                if (Build.VERSION.SDK_INT >= 29) {
                    it.removeAll(Ph.u_2::h)
                } else {
                    it.removeAt(0)
                }
            }
        } else {
            decoders
        }
    }
}
