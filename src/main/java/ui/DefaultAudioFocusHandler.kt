/*
 * Maps a numeric progression code onto an AudioSink: codes 1 to 3 may change muting according to
 * the configured flags, code 4 applies the duck multiplier as volume, and every call also resets
 * volume and passes the raw code as buffer size.
 */
package ui

data class DefaultAudioFocusHandler @JvmOverloads constructor(
    @Deprecated(
        message = "abandonAtLossTransient 로 대체",
        replaceWith = ReplaceWith("!abandonAtLossTransient")
    )
    val resumeAtGain: Boolean = true,
    override val abandonAtLossTransient: Boolean = !resumeAtGain,
    override val requestAtLossTransient: Boolean = false,
    val pauseAtLossTransient: Boolean = true,
    @Deprecated("willPauseWhenDucked 를 false 로 지정하여 볼륨 조절을 시스템에 위임하는 것을 권장")
    val duckedVolumeMultiplier: Float = 0.2f,
    override val delayedFocus: Boolean = false,
    override val reactToVolumeChanges: Boolean = false,
    override val allowPlaybackWithoutFocus: Boolean = false,
    override val willPauseWhenDucked: Boolean = false,
    override val focusGain: Int = 1,
) : PlaybackListener {

    override fun onProgress(audioFocusOwner: AudioSink, progression: Int, flags: Int) {
        when (progression) {
            // Code 1 mutes unless abandoning is on, code 2 always unmutes, and code 3 unmutes only
            // when pauseAtLossTransient is set.
            1 -> if (!abandonAtLossTransient) audioFocusOwner.setMuted(true)
            2 -> audioFocusOwner.setMuted(false)
            3 -> if (pauseAtLossTransient) audioFocusOwner.setMuted(false)
        }

        // Only code 4 lowers the volume, to 0.2 by default; every other code, including 1 to 3,
        // sets it back to 1.
        val volume = when (progression) {
            4 -> duckedVolumeMultiplier
            else -> 1f
        }
        audioFocusOwner.setVolume(volume)
        // The buffer size receives the progression code itself.
        audioFocusOwner.setBufferSize(progression)
    }
}
