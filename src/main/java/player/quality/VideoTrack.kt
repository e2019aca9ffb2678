/*
 * Models a video track on top of MediaFormat. When values are not given, the constructor derives
 * the resolution, auto flag, label and Dolby Vision mode from the dimensions and MIME data.
 * Equality, hashing and toString extend MediaFormat's versions with the video fields, while
 * ordering uses only index. Builder holds every field, including extras, so toBuilder and build
 * carry a track's values across. matchScore rates another track by how many format details agree.
 */
package player.quality

import app.media.DolbyVisionMode
import app.util.MimeTypes
import kotlin.math.round

/**
 * Defaults are evaluated in order, so auto and the label see the final resolution. For example,
 * 1920x1088 takes the smaller side 1088, rounds it to 1080 and gives "1080p" with auto false,
 * while 0x0 gives resolution 0, auto true and the label "AUTO". hdrType is DOLBY_VISION when
 * either mimeType or the codec string's MIME type is "video/dolby-vision".
 */
open class VideoTrack(
    id: String,
    index: Int = 0,
    val width: Int = 0,
    val height: Int = 0,
    val frameRate: Float = 0f,
    val resolution: Int = width.coerceAtMost(height)
        .takeIf { it > RESOLUTION_AUTO }
        ?.let(::roundResolution)
        ?: RESOLUTION_AUTO,
    bitrate: Int = 0,
    auto: Boolean = resolution == RESOLUTION_AUTO,
    displayName: String = if (resolution == RESOLUTION_AUTO) "AUTO" else "${resolution}p",
    mimeType: String? = null,
    codecs: String? = null,
    metadata: String? = null,
    val hdrType: DolbyVisionMode = when (mimeType) {
        "video/dolby-vision" -> DolbyVisionMode.DOLBY_VISION
        else -> when (MimeTypes.getCodecMimeType(codecs)) {
            "video/dolby-vision" -> DolbyVisionMode.DOLBY_VISION
            else -> DolbyVisionMode.NONE
        }
    }
) : MediaFormat(
    id,
    index,
    displayName,
    bitrate,
    auto,
    mimeType,
    codecs,
    metadata
), Comparable<VideoTrack> {
    companion object {
        const val RESOLUTION_EMPTY = Integer.MIN_VALUE
        const val RESOLUTION_AUTO = 0

        const val RESOLUTION_MAX = 1073741823

        const val ID_EMPTY = "video_empty"
        const val ID_AUTO = "video_auto"
    }

    // hdrType is left out here and in hashCode, so tracks that differ only in Dolby Vision mode
    // are equal and hash alike.
    override fun equals(other: Any?): Boolean {
        if (other !is VideoTrack) return false

        return super.equals(other) && this.width == other.width && this.height == other.height && this.frameRate == other.frameRate && this.resolution == other.resolution
    }

    override fun hashCode(): Int {
        val result = super.hashCode()
        return (31 * (31 * (31 * (31 * result + this.width) + this.height)) + this.frameRate.hashCode()) * 31 + this.resolution
    }

    // Orders by index alone, so two tracks that are not equal can still compare as 0.
    override fun compareTo(other: VideoTrack) = index.compareTo(other.index)

    override fun toString(): String {
        return "${super.toString()}, width=$width, height=$height, frameRate=$frameRate"
    }

    override fun toBuilder(): Builder = Builder(
        id = id,
        index = index,
        width = width,
        height = height,
        frameRate = frameRate,
        resolution = resolution,
        hdrType = hdrType,
        bitrate = bitrate,
        auto = auto,
        displayName = label,
        mimeType = mimeType,
        codecs = codecs,
        metadata = metadata,
        extras = extras
    )

    // build passes every value explicitly, so none of the constructor's derived defaults apply. A
    // builder with width 1920 and height 1080 but resolution left at 0 gives a track with
    // resolution 0.
    class Builder : MediaFormat.Builder {

        var width: Int = 0

        var height: Int = 0

        var frameRate: Float = 0f

        var resolution: Int = 0

        var dolbyVision = DolbyVisionMode.NONE

        constructor() : super()

        constructor(
            id: String,
            index: Int,
            width: Int,
            height: Int,
            frameRate: Float,
            resolution: Int,
            hdrType: DolbyVisionMode,
            bitrate: Int,
            auto: Boolean,
            displayName: String,
            mimeType: String?,
            codecs: String?,
            metadata: String?,
            extras: Map<String, Any>
        ) : super(id, index, displayName, bitrate, auto, mimeType, codecs, metadata, extras) {
            this.width = width
            this.height = height
            this.frameRate = frameRate
            this.resolution = resolution
            this.dolbyVision = hdrType
        }

        fun withFrameRate(frameRate: Float): Builder {
            this.frameRate = frameRate
            return this
        }

        fun withDolbyVision(hdrType: DolbyVisionMode): Builder {
            this.dolbyVision = hdrType
            return this
        }

        fun withHeight(height: Int): Builder {
            this.height = height
            return this
        }

        fun withResolution(resolution: Int): Builder {
            this.resolution = resolution
            return this
        }

        fun withWidth(width: Int): Builder {
            this.width = width
            return this
        }

        override fun build(): MediaFormat {
            val track = VideoTrack(
                id = id,
                index = index,
                width = width,
                height = height,
                frameRate = frameRate,
                resolution = resolution,
                bitrate = bitrate,
                auto = auto,
                displayName = label,
                mimeType = mimeType,
                codecs = codecs,
                metadata = metadata,
                hdrType = dolbyVision
            )
            // The constructor gets no extras, so the builder's map is copied in afterwards.
            // Clearing first leaves exactly the builder's entries.
            track.extras.clear()
            track.extras.putAll(extras)
            return track
        }
    }

    /** Scores how closely [track] matches this one, capped at [MAX_SCORE]. */
    fun matchScore(track: VideoTrack): Int {
        // Two auto tracks score MAX_SCORE at once. The checks below add up to at most
        // 12+10+4+4+2+1 = 33, so only this case reaches the cap.
        if (track.auto && this.auto) return MAX_SCORE
        var score = 0
        if (!track.mimeType.isNullOrEmpty() && mimeType == track.mimeType) score += 12
        // Only the other track's codecs must be non-null; a null codecs on this side never equals
        // a non-null one.
        if (track.codecs != null && codecs == track.codecs) score += 10
        if (track.width > 0 &&
            track.height > 0 && width == track.width && height == track.height)
            score += 4

        if (track.resolution > RESOLUTION_AUTO && resolution == track.resolution)
            score += 4

        // Both mime types must be non-null before either codec check can score.
        if (track.mimeType != null && mimeType != null && (MimeTypes.getCodecMimeType(track.codecs) == mimeType || MimeTypes.getCodecMimeType(codecs) == track.mimeType)) score += 2

        // Frame rates are compared after rounding to whole numbers, so 29.97 and 30 both become 30
        // and add 1 point.
        if (track.frameRate > 0 && frameRate > 0 && round(frameRate) == round(track.frameRate)) score += 1
        return score.coerceAtMost(MAX_SCORE)
    }
}
