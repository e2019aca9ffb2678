/*
 * Wraps another Player and forwards nearly every call to it. For non-live media longer than five
 * minutes, it reports a shorter duration and shifts positions, so the reported window ends where
 * the wrapped media ends. The init block replaces the wrapped player's listeners: it records when
 * playback first becomes playable and rewrites range and duration events by the offset. Reads of
 * position subtract shiftOffset, and seekTo adds it back. shiftOffset is the wrapped duration
 * minus the reported duration.
 */
package ui

import track.TrackInfo
import android.os.SystemClock
import android.view.Surface
import com.naver.prismplayer.MediaEntry
import java.util.concurrent.TimeUnit

/**
 * durationRange is in milliseconds. With the default both ends are two minutes, so the reported
 * duration stays fixed. A wider range lets it grow from first toward last as playback time passes.
 */
class DurationAdjustingPlayer(
    private val player: Player,
    private val durationRange: LongRange = LongRange(2 * 60_000L, 2 * 60_000L)
) : Player {
    /**
     * The outer listeners that callers set. The wrapped player's own listeners are replaced in
     * init and feed these.
     */
    override var eventListener: ((PlayerEvent) -> Unit)? = null

    override var stateListener: ((PlaybackEvent) -> Unit)? = null

    /**
     * Zero means playback has not reached a playable state. Otherwise it holds the
     * elapsedRealtime, in milliseconds, when it first did.
     */
    private var startTime: Long = 0L

    init {
        // This assignment replaces any eventListener already set on the wrapped player, so events
        // from it reach only this wrapper.
        player.eventListener = {
            when (it) {
                is PlayerEvent.StateChanged -> {
                    if (it.state.isPlayableState()) {
                        // Only the first playable state sets the start. Later playable states keep
                        // it, so the duration keeps growing.
                        if (startTime == 0L) {
                            startTime = SystemClock.elapsedRealtime()
                        }
                    } else {
                        // Any non-playable state clears the start, so the reported duration falls
                        // back to durationRange.first until playback resumes.
                        startTime = 0L
                    }
                    eventListener?.invoke(it)
                }
                is PlayerEvent.RangeEvent -> eventListener?.invoke(
                    PlayerEvent.RangeEvent(
                        it.start - shiftOffset,
                        it.end - shiftOffset
                    )
                )
                is PlayerEvent.DurationEvent -> eventListener?.invoke(
                    PlayerEvent.DurationEvent(
                        it.value - shiftOffset
                    )
                )
                else -> eventListener?.invoke(it)
            }
        }
        player.stateListener = {
            stateListener?.invoke(it)
        }
    }

    override fun load(
        mediaStreamSource: MediaItem,
        playbackParams: PlaybackParams,
        playWhenReady: Boolean
    ) {
        player.load(mediaStreamSource, playbackParams, playWhenReady)
    }

    override fun getMediaStreamSource(): MediaItem? = player.mediaStreamSource

    override fun setMediaInfo(mediaInfo: MediaEntry?) {
        player.setMediaInfo(mediaInfo)
    }

    override fun getTrackInfo(): MediaEntry? = player.trackInfo

    override fun isLive(): Boolean = player.isLive

    override fun setTrackEnabled(index: Int, enabled: Boolean) {
        player.setTrackEnabled(index, enabled)
    }

    override fun setState(state: Player.PlayerState) {
        player.state = state
    }

    override fun getState(): Player.PlayerState = player.state

    override fun isTrackSupported(index: Int): Boolean = player.isTrackSupported(index)

    override fun setPlaybackParams(playbackParams: PlaybackParams) {
        player.playbackParams = playbackParams
    }

    override fun getPlaybackParams(): PlaybackParams = player.playbackParams

    /**
     * For example, with a wrapped duration of 600000 and a reported duration of 120000, the offset
     * is 480000, so a wrapped position of 500000 reads as 20000.
     */
    override fun getPosition(): Long = player.position - shiftOffset

    /**
     * A buffered length is not a point on the timeline, so it is not shifted.
     */
    override fun getBufferedDuration(): Long = player.bufferedDuration

    override fun getBufferedPosition(): Long = player.bufferedPosition - shiftOffset

    override fun getCurrentTime(): Long = player.currentTime

    override fun getLiveLatency(): Long = player.liveLatency

    override fun getTimeShift(): Long = player.timeShift

    override fun setVolume(volume: Float) {
        player.volume = volume
    }

    override fun getVolume(): Float = player.volume

    override fun setSpeed(speed: Float) {
        player.speed = speed
    }

    override fun getSpeed(): Float = player.speed

    override fun setListener(listener: Player.PlayerFactory?) {
        player.setListener(listener)
    }

    override fun setSurface(surface: Surface?) {
        player.surface = surface
    }

    override fun getSurface(): Surface? = player.surface

    override fun getAudioIndex(): Int? = player.audioIndex

    override fun getVideoIndex(): Int? = player.videoIndex

    override fun setTrackTypes(trackTypes: MutableSet<TrackInfo>?) {
        player.trackTypes = trackTypes
    }

    override fun getTrackTypes(): MutableSet<TrackInfo>? = player.trackTypes

    override fun setExtra(key: Int, value: String?) {
        player.setExtra(key, value)
    }

    override fun getExtra(key: String): Any? = player.getExtra(key)

    override fun getInfoMap(): Map<Int, String> = player.infoMap

    override fun getDuration(): Long {
        // When no shift applies, the wrapped duration is returned as is, which makes shiftOffset
        // zero.
        if (isTimeShiftEnabled) {
            if (startTime == 0L) {
                return durationRange.first
            }
            // Grows with the time elapsed since playback started, capped at the range's end
            val currentTime = SystemClock.elapsedRealtime() - startTime
            // For example, with a range of 120000..300000 and 30000 ms elapsed, this returns
            // 150000. After 200000 ms it is capped at 300000.
            return (durationRange.first + currentTime).coerceAtMost(durationRange.last)
        }
        return player.duration
    }

    override fun getError(): Throwable? = player.error

    override fun setError(error: Throwable?) {
        player.error = error
    }

    override fun prepare() {
        player.prepare()
    }

    override fun isPrepared(): Boolean = player.isPrepared

    override fun seekTo(position: Long) {
        player.seekTo(
            if (isTimeShiftEnabled && position != Long.MAX_VALUE) {
                // This is the reverse of getPosition: with an offset of 480000, seekTo(20000)
                // seeks the wrapped player to 500000.
                position + shiftOffset
            } else {
                position
            }
        )
    }

    override fun setLooping(looping: Boolean) {
        player.isLooping = looping
    }

    override fun setMuted(muted: Boolean) {
        player.setMuted(muted)
    }

    override fun isPlaying(): Boolean = player.isPlaying

    override fun performAction(action: Action) {
        player.performAction(action)
    }

    override fun stop() {
        player.stop()
    }

    companion object {
        /**
         * Five minutes is 300000 ms. Only non-live media longer than this gets the shortened,
         * shifted window.
         */
        val SHIFT_THRESHOLD_MILLIS = TimeUnit.MINUTES.toMillis(5)
    }

    /**
     * This is read from the wrapped player on every access, so it follows duration changes once
     * the media loads.
     */
    private val isTimeShiftEnabled
        get() = !isLive && player.duration > SHIFT_THRESHOLD_MILLIS

    /**
     * This is recomputed on each read, so it shrinks as the reported duration grows toward
     * durationRange.last.
     */
    private val shiftOffset: Long
        get() = player.duration - duration

}
