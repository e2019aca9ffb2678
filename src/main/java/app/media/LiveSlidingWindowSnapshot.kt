/*
 * Holds one flag, off by default, typed as an AudioTrack.
 */
package app.media

data class LiveSlidingWindowSnapshot(
    val enabled: Boolean = false,
) : AudioTrack
