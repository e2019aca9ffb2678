/*
 * Wraps another Player so playback is limited to a window from startMs to endMs of the source,
 * with Long.MIN_VALUE meaning no end. prepare attaches a listener to the inner player. When a
 * non-live stream is selected, the listener seeks to startMs and applies any seek queued before
 * then. It also creates a ClipWatcher that stops playback and reports FINISHED once the
 * clip-relative position reaches endMs - startMs. Positions, durations and seeks are shifted by
 * startMs so callers see a timeline starting at zero, while live streams pass straight through.
 * reset, called from prepare, stop and release, detaches the listeners and cancels the watcher.
 */
package ui

import android.view.Surface
import com.naver.prismplayer.MediaEntry
import fk.B_2
import ik.a_2
import kk.c_2
import app.logging.nelo2.Logger
import app.media.Clip
import track.TrackInfo
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.properties.Delegates

class ClippingPlayer(
    private val player: Player,
    private val startMs: Long = 0L,
    private val endMs: Long     = Long.MIN_VALUE
) : Player {

    /**
     * Builds a ClippingPlayer around the fallback factory's player when a clip range is given,
     * checking the range first; a maxDurationMs of 0 or less disables the duration cap.
     */
    class ClippingPlayerFactory(
        private val playerFactory: Player.PlayerFactory,
        private val timeRange: Clip?,
        private val maxDurationMs: Long
    ) : PlaybackStage {
        override fun getFallback() = playerFactory

        /**
         * Returns null when there is no range. Negative times are raised to 0, and an end past a
         * positive maxDurationMs skips the start/end check. So start 4000 and end 9000 with max
         * 6000 pass, while start 4000 and end 2000 throw. The wrapper still receives the clip's
         * own endTime, not the adjusted one.
         */
        @Throws(PlayerException::class)
        override fun getOverride(): Player? {
            timeRange?.let {
                val startMs = it.startTime.coerceAtLeast(0L)
                var endMs = if(it.endTime != Long.MIN_VALUE)
                    it.endTime.coerceAtLeast(0L) else it.endTime
                // An end beyond the maximum duration is only excluded from the range check
                if (maxDurationMs > 0L && endMs > maxDurationMs)
                    endMs = Long.MIN_VALUE
                if(endMs != Long.MIN_VALUE && startMs >= endMs) {
                    throw createPlayerError(
                        ErrorCode.ErrorGroup6000.INVALID_CLIPPING_MS_RANGE.code,
                        "endMs != Player.C.TIME_END_OF_SOURCE && startMs >= endMs")
                }
                return ClippingPlayer(getFallback().player, startMs, it.endTime)
            }
            return null
        }
    }

    companion object {
        const val TAG = "ClippingPlayer"
        /**
         * Default polling interval, in ms, for ClipWatcher.
         */
        const val DEFAULT_DELAY_MS = 500L
    }

    override var timelineListener: ((PlaybackEvent) -> Unit)? = null
    override var eventListener:  ((PlayerEvent)  -> Unit)? = null

    /**
     * Last error given to setError, returned by getError.
     */
    private var error: Throwable? = null
    private var clipTimer: ClipWatcher? = null
    /**
     * Set once a non-live stream is selected; until then seeks are queued and positions are not
     * shifted.
     */
    private var started    = false
    // Seek requested before the stream was selected
    private var pendingSeekMs = -9223372036854775807L

    /**
     * Emits StateChanged only when the value actually changes, so repeated inner states are not
     * re-reported.
     */
    override var state: PlayerState by Delegates.observable(
        PlayerState.IDLE) { _, old, new ->
        if (old != new) eventListener?.invoke(PlayerEvent.StateChanged(new))
    }

    /**
     * Goes true on the first accepted PLAYING after start. That false-to-true edge sends one
     * DurationEvent with the clipped and full durations, and reset lets the next prepare send it
     * again.
     */
    private var playingClipping: Boolean by Delegates.observable(false) { _, old, new ->
        if (old != new && new)
            timelineListener?.invoke(PlaybackEvent.DurationEvent(
                clippedDuration,
                player.duration
            ))
    }

    init {
        Logger.e(TAG, "init: $this")
    }

    /**
     * After this, clipTimer is null, so the watcher forwarding at the end of the event handler
     * does nothing for an event that caused a stop.
     */
    private fun reset() {
        started = false
        playingClipping = false
        clipTimer?.cancel()
        clipTimer = null
        detachListeners()
    }

    private fun attachListeners() {

        player.eventListener = { event ->

            if (event is PlayerEvent.StreamSelected) {
                eventListener?.invoke(event)
                if(!player.isLive) {
                    started = true
                    // startMs is passed unshifted because it is already a source position, while a
                    // queued seek is clip-relative and gets shifted. For example, startMs 10000
                    // with a queued 3000 seeks to 10000, then to 13000.
                    if (startMs > 0L) seekToPosition(startMs, false)
                    if (pendingSeekMs > 0L) seekToPosition(pendingSeekMs, true)
                    // The watcher is given this wrapper, so it compares the clip-relative
                    // position: startMs 10000 and endMs 25000 give 15000, reached at source
                    // position 25000.
                    val resolvedDuration: Long = endMs - startMs
                    if (endMs != Long.MIN_VALUE && resolvedDuration > 0L) {
                        Logger.e(TAG, "TimelineChanged resolvedDuration = $resolvedDuration")
                        // stop detaches the inner listeners and clears the watcher, but this
                        // wrapper's own eventListener stays set, so FINISHED still reaches
                        // callers.
                        clipTimer = ClipWatcher(this, resolvedDuration) {
                            stop()
                            state = PlayerState.FINISHED
                        }
                    }
                }
            } else if (event is PlayerEvent.StateChanged) {
                if(event.state == PlayerState.PLAYING && started) {
                    // Checks the start against the inner player's full duration once playback
                    // begins; a start at or past the end becomes an error and IDLE instead of
                    // PLAYING.
                    if(startMs >= player.duration) {
                        stop()
                        setError(createPlayerError(
                            ErrorCode.ErrorGroup6000.INVALID_CLIPPING_MS_RANGE.code,
                            "startMs >= player.duration"))
                        state = PlayerState.IDLE
                    } else {
                        playingClipping = true
                        state = event.state
                    }
                } else {
                    state = event.state
                }
            } else if (event is PlayerEvent.DurationEvent) {
                // Duration ticks are re-emitted carrying the clip-relative position rather than
                // the inner event.
                eventListener?.invoke(PlayerEvent.DurationEvent(position))
            } else if (event is PlayerEvent.ErrorEvent) {
                // setError stores the error and emits its own ErrorEvent in place of the inner
                // one.
                setError(event.throwable)
            } else {
                eventListener?.invoke(event)
            }

            clipTimer?.onEvent(event)
        }

        // Timeline events pass through unchanged.
        player.timelineListener = { timelineListener?.invoke(it) }
    }

    private fun detachListeners() {
        player.eventListener    = null
        player.timelineListener = null
    }

    /**
     * absolute=true means the value is clip-relative and is shifted by startMs before seeking.
     */
    private fun seekToPosition(position: Long, absolute: Boolean) {
        if (!absolute) player.seekTo(position) else
            player.seekTo(toAbsolutePosition(position))
    }

    /**
     * Example: inner position 12000 with startMs 10000 gives 2000; positions before startMs clamp
     * to 0.
     */
    override val clippedPosition: Long
        get() = if (startMs <= 0L || !started)
            player.clippedPosition
        else
            (player.clippedPosition - startMs).coerceAtLeast(0L)

    /**
     * A fixed end gives endMs - startMs (10000 to 25000 is 15000). An open end with a start
     * subtracts the start from the inner duration (60000 - 10000 is 50000). Otherwise the inner
     * duration is used.
     */
    override val clippedDuration: Long
        get() = when {
            endMs != Long.MIN_VALUE && endMs > 0L ->
                (endMs - startMs).coerceAtLeast(0L)
            endMs == Long.MIN_VALUE && startMs > 0L ->
                (player.clippedDuration - startMs).coerceAtLeast(0L)
            else ->
                player.clippedDuration
        }

    private fun toAbsolutePosition(relativePosition: Long): Long =
        if (startMs > 0L) relativePosition + startMs else relativePosition

    /**
     * The error is stored even when null, which clears it, but an ErrorEvent is sent only for a
     * non-null one.
     */
    override fun setError(e: Throwable?) {
        error = e
        e?.let { eventListener?.invoke(PlayerEvent.ErrorEvent(it)) }
    }

    override fun getError(): Throwable? = error

    override fun prepare(
        mediaStreamSource: MediaStreamSource,
        playbackParams: PlaybackParams,
        playWhenReady: Boolean
    ) {
        // reset clears the previous run, and listeners are attached before the inner prepare so
        // events it raises reach this wrapper.
        reset()
        attachListeners()
        player.prepare(mediaStreamSource, playbackParams, playWhenReady)
    }

    override val duration: Long
        get() = if (player.isLive) player.duration else clippedDuration


    override val timeShift: Long
        get() = player.timeShift

    override fun setPlayWhenReady(playWhenReady: Boolean) {
        player.setPlayWhenReady(playWhenReady)
    }

    override var volume: Float
        get()  = player.volume
        set(v) { player.volume = v }

    override val mediaSource: MediaStreamSource?
        get() = player.mediaSource

    override var mediaInfo: MediaEntry?
        get() = player.mediaInfo
        set(v) { player.mediaInfo = v }

    override val sessionId: Int?
        get() = player.sessionId

    override var surface: Surface?
        get()       = player.surface
        set(surface) { player.surface = surface }

    override var playbackParams: PlaybackParams
        get()  = player.playbackParams
        set(v) { player.playbackParams = v }

    override val availableTracks: Set<TrackInfo>?
        get() = player.availableTracks

    override var speed: Float
        get()  = player.speed
        set(v) { player.speed = v }

    override fun isRendererSupported(rendererIndex: Int): Boolean =
        player.isRendererSupported(rendererIndex)

    override fun setRenderListener(factory: Player.PlayerFactory?) {
        player.setRenderListener(factory)
    }

    override fun setRendererEnabled(rendererIndex: Int, enabled: Boolean) {
        player.setRendererEnabled(rendererIndex, enabled)
    }

    override val selectedTrack: Int?
        get() = player.selectedTrack

    override fun selectTracks(trackInfoList: Set<TrackInfo>?) {
        player.selectTracks(trackInfoList)
    }

    override fun setOption(optionType: Int, option: String?) {
        player.setOption(optionType, option)
    }

    override val trackLabels: Map<Int, String>
        get() = player.trackLabels

    override fun getExtra(key: String): Any? =
        player.getExtra(key)

    override var isMuted: Boolean
        get() = player.isMuted
        set(v) { player.isMuted = v }

    override fun dispatchAction(action: Action) {
        player.dispatchAction(action)
    }

    /**
     * Live streams seek directly. Before stream selection the value is queued and applied on
     * StreamSelected, but only if positive; afterwards it is treated as clip-relative.
     */
    override fun seekTo(positionMs: Long) {
        if (player.isLive) {
            player.seekTo(positionMs)
            return
        }
        if (!started) {
            pendingSeekMs = positionMs
            return
        }
        seekToPosition(positionMs, true)
    }

    override val position: Long
        get() = if (player.isLive) player.position else clippedPosition

    override val isPlaying: Boolean
        get() = player.isPlaying

    override val bufferedPosition: Long
        get() = player.bufferedPosition

    override val bufferedEndPosition: Long
        get() = player.bufferedEndPosition

    override val isLive: Boolean
        get() = player.isLive

    override fun stop() {
        // The inner player stops before the listeners are detached.
        player.stop()
        reset()
    }

    override fun release() {
        // Listeners are detached before the inner player is released.
        reset()
        player.release()
    }

    /**
     * Runs block once when the polled or reported position reaches startMs; cancel re-arms it.
     */
    private class ClipWatcher(
        private val player: Player,
        private val startMs: Long,
        private val delayMs: Long = DEFAULT_DELAY_MS,
        private val block:   () -> Unit
    ) {
        /**
         * Keeps block from running more than once per arming.
         */
        private val fired = AtomicBoolean(false)
        private var disposable: c_2? = null

        private fun onPosition(currentPositionMs: Long) {
            // Zero or negative positions are ignored, so a reset position never triggers block.
            if (currentPositionMs <= 0L) return
            if (startMs <= currentPositionMs && !fired.get()) {
                block()
                fired.set(true)
            }
        }

        fun cancel() {
            disposeTimer()
            fired.set(false)
        }

        /**
         * PLAYING starts polling for non-live streams and any other state stops it; a RangeEvent
         * triggers an immediate check.
         */
        fun onEvent(event: PlayerEvent) {
            when (event) {
                is PlayerEvent.StateChanged -> {
                    when (event.state) {
                        PlayerState.PLAYING -> if (!player.isLive) scheduleTimer()
                        else -> disposeTimer()
                    }
                }
                is PlayerEvent.RangeEvent   -> {
                    if (player.isLive)
                        return
                    onPosition(player.position)
                }
                else -> { /* ignore */ }
            }
        }

        private fun disposeTimer() {
            disposable?.dispose()
            disposable = null
        }

        // Polls the position periodically while playing
        private fun scheduleTimer() {
            // Disposing the earlier handle first means repeated PLAYING events do not leave an
            // older one undisposed.
            disposeTimer()
            disposable = B_2.f3(0L, delayMs, TimeUnit.MILLISECONDS,
                a_2.b()).E5 { onPosition(player.position) }
        }
    }
}
