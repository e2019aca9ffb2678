/*
 * Keeps an older video-track shape on top of VideoTrack. The constructor takes a resolution and a
 * floating bitrate, derives the auto flag and label from the resolution, and stores the bitrate as
 * VideoTrack's index. The companion repeats VideoTrack's constants under suffixed names, and copy
 * turns the index back into a bitrate.
 */
package player.quality

import app.util.NumberUtils

@Deprecated(
    message = "use VideoTrack"
)
/**
 * auto is true only when resolution is RESOLUTION_AUTO2 (0), which also gives the default label
 * "AUTO"; otherwise the label is the resolution plus "p", e.g. 720 gives "720p". VideoTrack's own
 * bitrate stays at its default.
 */
class LegacyVideoTrack @JvmOverloads constructor(
    id: String,
    resolution: Int,
    displayName: String = if (resolution == RESOLUTION_AUTO2) "AUTO" else "${resolution}p",
    bitrate: Double = 0.0,
    width: Int = 0,
    height: Int = 0,
    frameRate: Float = 0f
) : VideoTrack(
    id = id,
    index = NumberUtils.doubleToInt(bitrate),
    width = width,
    height = height,
    frameRate = frameRate,
    resolution = resolution,
    auto = resolution == RESOLUTION_AUTO2,
    displayName = displayName
) {
    companion object {
        @Deprecated(
            message = "use VideoTrack.RESOLUTION_EMPTY"
        )
        const val RESOLUTION_EMPTY2 = Integer.MIN_VALUE

        /**
         * EMPTY's resolution Integer.MIN_VALUE is not 0, so it is not auto and its default label
         * is "-2147483648p".
         */
        val EMPTY = LegacyVideoTrack(
            id = ID_EMPTY2,
            resolution = RESOLUTION_EMPTY2
        )

        @Deprecated(
            message = "use VideoTrack.RESOLUTION_AUTO"
        )
        const val RESOLUTION_AUTO2 = 0

        @Deprecated(
            message = "use VideoTrack.RESOLUTION_MAX"
        )
        const val RESOLUTION_MAX2 = 1073741823

        @Deprecated(
            message = "use VideoTrack.ID_EMPTY"
        )
        const val ID_EMPTY2 = "video_empty"

        @Deprecated(
            message = "use VideoTrack.ID_AUTO"
        )
        const val ID_AUTO2 = "video_auto"
        
    }

    fun isAutoTrack(): Boolean {
        return auto
    }

    /**
     * bitrate is rebuilt from index with NumberUtils.intToDouble, the reverse of the constructor's
     * mapping. mimeType, codecs, metadata and hdrType are not passed, so the copy takes
     * VideoTrack's defaults for them.
     */
    fun copy(
        id: String = this.id,
        resolution: Int = this.resolution,
        displayName: String = this.label,
        bitrate: Double = NumberUtils.intToDouble(index),
        width: Int = this.width,
        height: Int = this.height,
        frameRate: Float = this.frameRate
    ): LegacyVideoTrack {
        return LegacyVideoTrack(
            id = id,
            resolution = resolution,
            displayName = displayName,
            bitrate = bitrate,
            width = width,
            height = height,
            frameRate = frameRate
        )
    }

}
