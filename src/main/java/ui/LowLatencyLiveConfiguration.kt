/*
 * Holds a target live offset, a playback-speed range and a flag, with DEFAULT filling every
 * numeric field with an unset sentinel.
 */
package ui

data class LowLatencyLiveConfiguration(
    val targetOffsetMs: Long,
    val minPlaybackSpeed: Float,
    val maxPlaybackSpeed: Float,
    val disableBlockingMediaSegment: Boolean = false
) {
    companion object {
        const val UNSET_TIME_US = -9223372036854775807L
        const val UNSET_MIN_SPEED = -9.223372E18f
        const val UNSET_MAX_SPEED = -9.223372E18f
        /**
         * Both speed sentinels are equal, so only the field tells min from max.
         */
        val DEFAULT = LowLatencyLiveConfiguration(UNSET_TIME_US, UNSET_MIN_SPEED, UNSET_MAX_SPEED, false)
    }
}
