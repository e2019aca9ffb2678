/*
 * Tracks how far playback is behind the live edge. A base shift starts out marked stale and is
 * marked stale again by seeks and by most position discontinuities. It is recomputed at the next
 * playback state change or at broadcast end. After that, a pausable stopwatch adjusts it: while
 * the broadcast is live, the stopwatch runs while paused, so the shift grows. After the broadcast
 * ends, it runs during playback, so the shift shrinks toward zero. A shift of 0 means the live
 * edge.
 */
package com.naver.prismplayer.live

import logging.debug
import logging.info
import logging.isLoggable
import ui.PlayerCore.State as PlayerState
import app.util.PausableStopwatch
import util.formatTime
import kotlin.math.abs

class DefaultTimeShiftAdjuster(private val minTimeShiftForRealTimePlayback: Long) : BaseTimeShiftAdjuster() {
    private var _timeShift = 0L
    private var invalidate = true
    private var seekDrift = 0L
    private var clock = PausableStopwatch()
    private var timeShiftReason = ""

    /**
     * With a base of 10000 and 3000 elapsed, a live broadcast reports 13000 and an ended one 7000.
     * Any base of 0 or less reports 0.
     */
    override val timeShift: Long // millisecond
        get() = when {
            _timeShift <= 0 -> 0L
            broadcastEnded -> (_timeShift - clock.elapsed).coerceAtLeast(0)
            else -> _timeShift + clock.elapsed
        }

    override fun onBroadcastEnded() {
        super.onBroadcastEnded()
        // Re-applies the current state so the stopwatch switches to the ended-broadcast rules.
        invalidateTimeShiftAndClock(state, state)
    }

    override fun onPlaybackStateChanged(state: PlayerState, prevState: PlayerState) =
        invalidateTimeShiftAndClock(state, prevState)

    override fun onPositionDiscontinuity(reason: Int) {
        debug(tag, "onPositionDiscontinuity: $reason")
        when (reason) {
            // Reasons 1 and 2 keep the current estimate; every other reason forces a recompute.
            1, 2 -> {
            }
            else -> invalidate = true
        }
    }

    override fun onSeekBy(drift: Long) {
        // Drifts of 500 ms or less in either direction count as none, e.g. 300 becomes 0 while
        // -2000 is kept.
        seekDrift = drift.takeIf { abs(it) > 500 } ?: 0L
        debug(tag, "onSeek: ${formatTime(seekDrift, milliSeconds = true)}, timeShift=${formatTime(timeShift)}")
        invalidate = true
    }

    private fun invalidateTimeShiftAndClock(state: PlayerState, prevState: PlayerState) {
        when {
            invalidate -> {
                // Recomputes only when stale, then resets the stopwatch and clears the drift so
                // the next seek is measured fresh.
                _timeShift = computeTimeShift()
                if (isLoggable()) {
                    info(tag, "computeTimeShift: timeShift=${if (_timeShift == 0L) "EDGE" else formatTime(_timeShift)}, seekDrift=${formatTime(seekDrift, milliSeconds = true)}, `$timeShiftReason`")
                }
                clock.reset()
                invalidate = false
                seekDrift = 0
            }
        }
        info(tag, "adjust: $state <- $prevState, broadcastEnded=$broadcastEnded")
        if (broadcastEnded) {
            when (state) {
                PlayerState.PLAYING -> {
                    if (_timeShift == 0L) {
                        _timeShift = 1
                    }
                    clock.restart()
                }
                PlayerState.BUFFERING ->
                    when (prevState) {
                        // Buffering keeps the stopwatch mode of the state it came from: running
                        // after playing, paused after pausing.
                        PlayerState.PLAYING -> clock.restart()
                        PlayerState.PAUSED -> clock.pause()
                        else -> {
                        }
                    }
                PlayerState.PAUSED -> {
                    clock.pause()
                }
                PlayerState.FINISHED -> {
                    _timeShift = 0
                }
                else -> {
                    // do nothing
                }
            }
        } else {
            when (state) {
                PlayerState.PLAYING -> {
                    // While live, the shift holds steady during playback and only grows while
                    // paused.
                    clock.pause()
                }
                PlayerState.BUFFERING ->
                    when (prevState) {
                        PlayerState.PLAYING -> clock.pause()
                        PlayerState.PAUSED -> clock.restart()
                        else -> {
                        }
                    }
                PlayerState.PAUSED -> {
                    // The getter pins any base of 0 or less to 0, so the 1 ms base lets paused
                    // time accumulate, e.g. 4000 ms paused reads as 4001.
                    if (_timeShift == 0L) {
                        _timeShift = 1
                    }
                    clock.restart()
                }
                PlayerState.FINISHED -> {
                    _timeShift = 0
                }
                else -> {
                    // do nothing
                }
            }
        }
    }

    private fun computeTimeShift(): Long {
        // Gaps below the threshold count as the live edge: with a threshold of 3000, 2000
        // remaining gives 0 while 8000 gives 8000.
        fun computeDefaultTimeShift(remaining: Long): Long {
            if (remaining < minTimeShiftForRealTimePlayback) {
                timeShiftReason = "near edge (< ${minTimeShiftForRealTimePlayback})"
                return 0
            }
            timeShiftReason = "somewhere in the past"
            return remaining.coerceAtLeast(0L)
        }

        // without seek drift, use the default time shift
        if (seekDrift == 0L) {
            return computeDefaultTimeShift(duration - position)
        }

        // Snapshots the running estimate before it is replaced.
        val timeShift = timeShift
        // if playback is in the live edge and seek to the future, there's no time shift
        if (timeShift.isInLiveEdge && seekDrift.isToTheFuture) {
            timeShiftReason = "ignored: was in live edge & seek to future"
            return 0
        }

        // net time shift in playback
        val net = (duration - position).coerceAtLeast(0L)
        // A forward seek (positive drift) lowers the expected shift; a base of 10000 with drift
        // -5000 expects 15000.
        val exp = (timeShift + -seekDrift).coerceAtLeast(0L)

        if (net.isInLiveEdge && exp.isInLiveEdge) {
            timeShiftReason = "edge beyond doubt!"
            return 0
        }

        // if net time shift and its expectation are about the same
        if (abs(net - exp) < minTimeShiftForRealTimePlayback) {
            timeShiftReason = "by expectation"
            return exp.takeIf { it >= 500 } ?: 0L
        }

        return computeDefaultTimeShift(duration - position)
    }

    private val Long.isInLiveEdge: Boolean
        get() = this == 0L

    private val Long.isToTheFuture: Boolean
        get() = this > 0L

}
