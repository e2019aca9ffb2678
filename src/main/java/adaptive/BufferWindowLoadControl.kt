/*
 * Wraps another LoadControl and forwards every call to it, except where optional buffer windows
 * decide loading and the start of playback. Loading follows a lower/upper pair with hysteresis.
 * Playback start uses one threshold for the first start and another after rebuffering. Each pair
 * applies only when both of its bounds are set; otherwise the wrapped control decides.
 */
package adaptive

import androidx.media3.exoplayer.LoadControl
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.upstream.Allocator
import androidx.media3.common.util.Util

// Marks a buffer window bound as not set.
private const val TIME_UNSET = -9223372036854775807L

/**
 * A [LoadControl] that forwards to [loadControl] unless buffer windows are set, in which case
 * loading and the start of playback follow those windows.
 */
class BufferWindowLoadControl(
    private val loadControl: LoadControl
) : LoadControl {

    private var bufferingLowerBoundUs: Long = TIME_UNSET
    private var bufferingUpperBoundUs: Long = TIME_UNSET
    private var targetBufferUs: Long = TIME_UNSET
    private var maxBufferUs: Long = TIME_UNSET

    /**
     * Last answer from shouldContinueLoading, reused while the buffer lies between the bounds;
     * cleared in onStopped.
     */
    private var isLoading = false

    /**
     * Each call replaces all four bounds, so any bound left out is unset again. The unset checks
     * below rely on the converted value still equalling TIME_UNSET.
     */
    fun setBufferWindows(
        bufferingLowerBoundMs: Long = TIME_UNSET,
        bufferingUpperBoundMs: Long = TIME_UNSET,
        targetBufferMs: Long = TIME_UNSET,
        maxBufferMs: Long = TIME_UNSET
    ) {
        bufferingLowerBoundUs = Util.msToUs(bufferingLowerBoundMs)
        bufferingUpperBoundUs = Util.msToUs(bufferingUpperBoundMs)
        targetBufferUs = Util.msToUs(targetBufferMs)
        maxBufferUs = Util.msToUs(maxBufferMs)
    }

    fun resetBufferWindows() {
        setBufferWindows()
    }

    override fun onPrepared(playerId: PlayerId) {
        loadControl.onPrepared(playerId)
    }

    override fun onReleased(playerId: PlayerId) {
        loadControl.onReleased(playerId)
    }

    override fun getAllocator(): Allocator {
        return loadControl.allocator
    }

    override fun getBackBufferDurationUs(playerId: PlayerId): Long {
        return loadControl.getBackBufferDurationUs(playerId)
    }

    override fun retainBackBufferFromKeyframe(playerId: PlayerId): Boolean {
        return loadControl.retainBackBufferFromKeyframe(playerId)
    }

    override fun shouldContinueLoading(parameters: LoadControl.Parameters): Boolean {
        // The wrapped control is always asked first, even when its answer is then ignored.
        val delegateShouldContinueLoading = loadControl.shouldContinueLoading(parameters)
        isLoading = when {
            bufferingLowerBoundUs == TIME_UNSET -> delegateShouldContinueLoading
            bufferingUpperBoundUs == TIME_UNSET -> delegateShouldContinueLoading
            // Example with bounds of 10 s and 30 s: loading is on below 10 s, stays on while
            // filling through 20 s, and stops at 30 s. It then stays off while draining until the
            // buffer falls under 10 s.
            parameters.bufferedDurationUs < bufferingLowerBoundUs ->
                // Do not drop loading when too lower buffers
                true
            parameters.bufferedDurationUs >= bufferingUpperBoundUs ->
                // Force drop loading outside buffer window.
                false
            else ->
                // Between Lower/Upper
                isLoading
        }
        return isLoading
    }

    override fun shouldStartPlayback(parameters: LoadControl.Parameters): Boolean {
        // With a target of 2000 ms and a max of 5000 ms, the first playback starts at 2 s
        // buffered, but playback after a stall resumes only at 5 s.
        val targetStartPositionUs = if (parameters.rebuffering) {
            maxBufferUs
        } else {
            targetBufferUs
        }
        return when {
            targetBufferUs == TIME_UNSET -> loadControl.shouldStartPlayback(parameters)
            maxBufferUs == TIME_UNSET -> loadControl.shouldStartPlayback(parameters)
            // A threshold of zero or less starts playback at once.
            targetStartPositionUs <= 0 -> true
            parameters.bufferedDurationUs >= targetStartPositionUs -> true
            else -> false
        }
    }

    override fun onTracksSelected(parameters: LoadControl.Parameters, trackGroups: TrackGroupArray, trackSelections: Array<out ExoTrackSelection?>) {
        loadControl.onTracksSelected(parameters, trackGroups, trackSelections)
    }

    override fun onStopped(playerId: PlayerId) {
        isLoading = false
        loadControl.onStopped(playerId)
    }
}
