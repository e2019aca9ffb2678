/*
 * A named command with an optional payload and a flag for whether it must run synchronized.
 * Callers build it and hand it to a player through performAction, where DurationAdjustingPlayer
 * forwards it unchanged to the player it wraps. The companion constants are the known names.
 */
package ui

data class Action @JvmOverloads constructor(
    val name: String,
    val userData: Any? = null,
    val needSynchronized: Boolean = false
) {
    /**
     * These are plain string values for name. The constructor accepts any string and does not
     * check it against this list.
     */
    companion object {
        const val SOURCE_RESTART = "SOURCE_RESTART"
        const val LIVE_LATENCY_CHANGED = "LIVE_LATENCY_CHANGED"
        const val SEND_AD_EVENT = "SEND_AD_EVENT"
        const val INVALIDATE_SURFACE = "INVALIDATE_SURFACE"
        const val PEER_NETWORK_URI_RESOLVER = "PEER_NETWORK_URI_RESOLVER"
        const val LOG_MESSAGE = "LOG_MESSAGE"
        const val PEER_NETWORK_LOAD_ERROR_HANDLING_POLICY =
            "PEER_NETWORK_LOAD_ERROR_HANDLING_POLICY"
        const val AUX_EFFECT_INTO = "AUX_EFFECT_INTO"
        const val STREAM_AD_CONTAINER_CHANGED = "STREAM_AD_CONTAINER_CHANGED"
        const val AD_CONTAINER_CHANGED = "AD_CONTAINER_CHANGED"
        const val AD_RENDER_SETTING_CHANGED = "AD_RENDER_SETTING_CHANGED"
        const val SUSPENDED = "SUSPENDED"
        const val RESTORED = "RESTORED"
        const val LIFECYCLE_RESUMED = "LIFECYCLE_RESUMED"
        const val LIFECYCLE_PAUSED = "LIFECYCLE_PAUSED"
        const val MULTIVIEW_FRAME_METADATA = "MULTIVIEW_FRAME_METADATA"
        const val PLAYER_PRIORITY = "PLAYER_PRIORITY"
        const val ASSERT_PLAYLIST_STUCK = "ASSERT_PLAYLIST_STUCK"
        const val RELEASE_AUDIO_FOCUS = "RELEASE_AUDIO_FOCUS"
        const val PLAYER_FACTORY = "PLAYER_FACTORY"
        const val DEEP_PAUSE = "DEEP_PAUSE"
        const val LIVE_EDGE = "LIVE_EDGE"
        const val DOWNGRADE_MAX_RESOLUTION = "DOWNGRADE_MAX_RESOLUTION"
        const val AUDIO_OFFLOAD = "AUDIO_OFFLOAD"
        const val ALLOW_EXCEEDS_CAPABILITIES = "ALLOW_EXCEEDS_CAPABILITIES"
        const val PLAYBACK_PARAMS = "PLAYBACK_PARAMS"
        const val VIDEO_DISABLED = "VIDEO_DISABLED"
        const val DIMENSION_REQUIRE = "DIMENSION_REQUIRE"
        const val VIEWPORT_SIZE_CHANGED = "VIEWPORT_SIZE_CHANGED"
    }
}
