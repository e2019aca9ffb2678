/*
 * Takes the decoder list from baseSelector and, for video or audio MIME types whose
 * hardware-decoder LoadOption is absent, drops decoders from it; other MIME types pass through
 * unchanged.
 */
package tellano

import android.os.Build
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import com.naver.prismplayer.LoadOption

internal class HardwareAwareDecoderSelector(
    private val features: Set<LoadOption>,
    private val baseSelector: MediaCodecSelector = MediaCodecSelector.DEFAULT
) : MediaCodecSelector {
    @Throws(MediaCodecUtil.DecoderQueryException::class)
    override fun getDecoderInfos(
        mimeType: String,
        requiresSecureDecoder: Boolean,
        requiresTunnelingDecoder: Boolean
    ): List<MediaCodecInfo> {
        val isVideoMimeType = MimeTypes.isVideo(mimeType)
        val isAudioMimeType = MimeTypes.isAudio(mimeType)

        val decoders = baseSelector.getDecoderInfos(
            mimeType,
            requiresSecureDecoder,
            requiresTunnelingDecoder
        )
        // Lists of zero or one decoder are returned as they are, even when the feature is missing.
        if (decoders.size <= 1)
            return decoders
        // Without hardware decoding enabled for this type, hardware-accelerated decoders are
        // dropped; below API 29 the first decoder is dropped instead.
        return if ((isVideoMimeType && !features.contains(LoadOption.VIDEO_HW_DECODER))
            || (isAudioMimeType && !features.contains(LoadOption.AUDIO_HW_DECODER))
        ) {
            // Filtering works on a copy, so the base selector's list is never changed.
            decoders.toMutableList().also {
                if (Build.VERSION.SDK_INT >= 29) {
                    it.removeAll { decoder -> decoder.hardwareAccelerated }
                } else {
                    // Removes exactly the first entry, whatever its kind: for example [A, B, C]
                    // becomes [B, C].
                    it.removeAt(0)
                }
            }
        } else {
            decoders
        }
    }
}
