/*
 * Wraps another Player and forwards most calls to it, adding live-stream handling on top: time
 * shifting through a TimeShiftAdjuster, two TimeOffset clocks that yield a live position, ad
 * manager and ad container wiring through an AdsHost, and playback callbacks registered through a
 * proxy. The init block takes over the wrapped player's playerListener and eventListener. Each
 * event updates clocks, time-shift or ad state, may be rewritten, and then reaches this class's
 * own listeners. prepare resets the clocks and lifecycle observation before delegating and
 * attaching ads. release tears down this class's state, then detaches from and releases the
 * wrapped player.
 */
package ui

import android.view.Surface
import com.naver.prismplayer.C_2
import com.naver.prismplayer.MediaEntry
import com.naver.prismplayer.J_2
import com.naver.prismplayer.live.DefaultTimeShiftAdjuster
import com.naver.prismplayer.live.TimeShiftAdjuster
import com.naver.prismplayer.live.start
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.math.abs
import ads.AdEvent
import ads.AdEventInfo
import ads.AdsContainer
import ads.AdsHost
import ads.AdsManager
import ads.AdsManagerControl
import ads.AdsManagerLoadedEvent
import ads.bindAdsContainer
import app.media.LifecycleEvent
import app.logging.nelo2.Logger
import app.metadata.Metadata
import app.metadata.PrivFrame
import app.metadata.TimestampFrame
import playback.PlaybackCallbacks
import playback.PlaybackProgress
import track.TrackInfo
import app.util.PausableStopwatch
import util.toCollectionDateString

/**
 * 라이브, 광고 스트리밍을 위한 Player 클래스.
 */
class LivePlayer(
    private val player: Player,
    private val timeShiftEnabled: Boolean,
    private val openTime: Long,
    adsHost: AdsHost?,
    initialAdsContainer: AdsContainer?
) : Player, AdsHost.Listener {

    /**
     * Holds the Runnable returned by LifecycleEvent.observe, and running it ends that observation.
     * prepare, stop and releaseInternal run it before replacing or clearing it, so at most one
     * observation stays active.
     */
    private var subscription: Runnable? = null
    private var adsManager: AdsManager? = null
    /**
     * Weak so this player does not keep the host alive. Every use calls get() and skips the host
     * work when it returns null.
     */
    private val sessionRef: WeakReference<AdsHost?> = WeakReference(adsHost)
    private var adsContainer: AdsContainer? = initialAdsContainer
    /**
     * Filled through callbackProxy. The copy-on-write set lets forEach in notifyCallbacks and
     * handleTimedMetadata iterate a snapshot while callbacks are added or removed, and adding the
     * same callback twice keeps one entry.
     */
    private val playerCallbacks = CopyOnWriteArraySet<PlaybackCallbacks.Callback>()
    /**
     * While true, PrivFrame metadata is not delivered to callbacks.
     */
    private var suspended: Boolean = LifecycleEvent.current.isBackground
    /**
     * edgeClock is based on TimestampFrame metadata and utcClock on wall-clock time since
     * openTime. Both are shifted by range events, and livePosition prefers edgeClock.
     */
    private var edgeClock = TimeOffset()
    private var utcClock = TimeOffset()
    /**
     * Null means unknown. It is set from ManifestLoaded events and reset to null on release.
     */
    private var broadcastEnded: Boolean? = null
    override var playerListener: ((PlayerEvent) -> Unit)? = null
    private var timeShiftAdjuster: TimeShiftAdjuster? = null
    override var eventListener: ((PlaybackEvent) -> Unit)? = null
    /**
     * Runtime switch that starts at timeShiftEnabled, is turned off for low-latency DASH and is
     * restored to timeShiftEnabled by releaseInternal.
     */
    private var timeShiftActive = timeShiftEnabled

    /**
     * While time-shifting, position counts back from the live end: duration 60000 with timeShift
     * 5000 gives 55000.
     */
    override val position: Long
        get() = if (isTimeShiftActive) duration - timeShift else player.position

    override fun setPlaybackSpeed(speed: Float) = player.setPlaybackSpeed(speed)
    override fun getSurface(): Surface? = player.getSurface()
    override fun setSurface(surface: Surface?) = player.setSurface(surface)
    override fun getPlaybackSpeed(): Float = player.getPlaybackSpeed()
    override var playbackParams: PlaybackParams
        get() = player.playbackParams
        set(value) {
            player.playbackParams = value
        }
    override var state: Player.PlayerState
        get() = player.state
        set(state) {
            player.state = state
        }
    override var error: Throwable?
        get() = player.error
        set(error) {
            player.error = error
        }
    override val duration: Long
        get() = player.duration
    override val isBuffering: Boolean
        get() = player.isBuffering
    override val bufferedDuration: Long
        get() = player.bufferedDuration
    override val bufferedPosition: Long
        get() = player.bufferedPosition
    override val bitrate: Long
        get() = player.bitrate
    override val isInAd: Boolean
        get() = player.isInAd

    /**
     * Routed through setPlayWhenReady so that resuming live playback can jump to the live edge.
     */
    override fun setPlayWhen(playWhen: Boolean) = setPlayWhenReady(playWhen)

    /**
     * Everything outside an ad counts as live, so ad playback skips the clock, time-shift and
     * ad-manager playing updates.
     */
    val isLive: Boolean
        get() = !isInAd

    /**
     * Fresh TimeOffsets have no base time, so livePosition is TIME_UNSET until timestamp metadata
     * arrives or playback reaches PLAYING with an openTime.
     */
    override fun prepare(source: MediaItem, playbackParams: PlaybackParams, playWhen: Boolean) {
        Logger.i(TAG, "prepare:")
        edgeClock = TimeOffset()
        utcClock = TimeOffset()
        setSuspended(LifecycleEvent.current.isBackground)
        subscription?.run()
        subscription = LifecycleEvent.observe { setSuspended(LifecycleEvent.current.isBackground) }

        // Ads are attached only after the wrapped player is prepared, and only when both a
        // container and a live host reference exist.
        player.prepare(source, playbackParams, playWhen)

        val adsContainer = adsContainer
        if (adsContainer != null) {
            val session = sessionRef.get()
            if (session != null) {
                session.attachPlayer(this)
                adsContainer.addPlayerCallbacks(callbackProxy)
                session.attachContainer(adsContainer)
            }
        }
    }

    /**
     * Unlike release, this keeps the ads manager, registered callbacks and time-shift state. It
     * only ends lifecycle observation and resets callbacks before stopping.
     */
    override fun stop() {
        subscription?.run()
        subscription = null
        notifyCallbacks()
        player.stop()
    }

    /**
     * The wrapped player's listener is cleared after releaseInternal, so the init lambda that
     * refers to this object receives no further events.
     */
    override fun release() {
        Logger.i(TAG, "release:")
        releaseInternal()
        player.playerListener = null
        player.release()
    }

    /**
     * Resuming live content with time shift off, not buffering and in a state accepted by
     * isActiveState first resets callbacks and seeks to Long.MAX_VALUE, the live edge. With time
     * shift on, playback resumes where it paused.
     */
    fun setPlayWhenReady(playWhenReady: Boolean) {
        if (playWhenReady && isActiveState(state) && !isBuffering && isLive && !timeShiftActive) {
            notifyCallbacks()
            seekTo(Long.MAX_VALUE)
        }
        player.setPlayWhen(playWhenReady)
    }

    override fun setVolume(volume: Float) = player.setVolume(volume)
    override fun getVolume(): Float = player.getVolume()

    override fun setMuted(muted: Boolean) {
        player.setMuted(muted)
    }
    override fun hasTrackType(trackType: Int): Boolean = player.hasTrackType(trackType)
    override fun getSelectedTrackId(): Int? = player.getSelectedTrackId()
    override fun getCurrentTrackId(): Int? = player.getCurrentTrackId()
    override fun getTrackLabels(): Map<Int, String> = player.getTrackLabels()
    override fun getAvailableTracks(): Set<TrackInfo>? = player.getAvailableTracks()

    /**
     * While time-shifting, the live-edge status is logged before the track changes.
     */
    override fun selectTrack(trackId: Int, scaling: Boolean) {
        if (isTimeShiftActive) {
            player.sendLog("LIVE_EDGE", isAtLiveEdge)
        }
        player.selectTrack(trackId, scaling)
    }

    override fun selectSubtitleTrack(trackIndex: Int, text: String?) {
        // Ignored during ads and in the IDLE and FINISHED states.
        if (isInAd || state == Player.PlayerState.IDLE || state == Player.PlayerState.FINISHED) return
        if (isTimeShiftActive) {
            player.sendLog("LIVE_EDGE", isAtLiveEdge)
        }
        player.selectSubtitleTrack(trackIndex, text)
    }

    override fun setDisabledTracks(tracks: Set<TrackInfo>?) = player.setDisabledTracks(tracks)
    override fun getMediaInfo(): MediaEntry? = player.getMediaInfo()
    override fun setMediaInfo(mediaInfo: MediaEntry?) = player.setMediaInfo(mediaInfo)
    override fun getMediaStreamSource(): MediaItem? = player.getMediaStreamSource()
    override fun getExtra(key: String): Any? = player.getExtra(key)

    override fun setPlayerConfig(playerFactory: Player.PlayerFactory?) = player.setPlayerConfig(playerFactory)
    override fun isPrepared(): Boolean = player.isPrepared()

    /**
     * All three must hold: not in an ad, enabled at construction, and not switched off at runtime.
     */
    val isTimeShiftActive: Boolean
        get() = isLive && timeShiftEnabled && timeShiftActive

    /**
     * Also true whenever time shift is inactive, because timeShift then returns 0.
     */
    val isAtLiveEdge: Boolean
        get() = timeShift == 0L

    /**
     * Falls back to the UTC clock only when the edge clock has no base time, and can still return
     * TIME_UNSET when neither clock is set.
     */
    override val livePosition: Long
        get() {
            val edgePos = edgeClock.edgePosition
            val utcPos = utcClock.edgePosition
            return if (edgePos != TimeOffset.TIME_UNSET) edgePos else utcPos
        }

    /**
     * A container change is consumed here and never reaches the wrapped player. SEND_AD_EVENT is
     * passed to the ads manager only if it is an AdsManagerControl, and is then also forwarded. An
     * AdEvent is sent as is, AdEvent.Data is wrapped in AdEventInfo, and any other user data is
     * not sent to the manager.
     */
    override fun handleAction(action: Action) {
        if (action.getActionName() == "STREAM_AD_CONTAINER_CHANGED") {
            setAdsContainer(action.getUserDataOrNull() as? AdsContainer)
            return
        } else if (action.getActionName() == "SEND_AD_EVENT") {
            val adsControl = adsManager as? AdsManagerControl
            val userData = action.getUserDataOrNull()
            if (userData is AdEvent) {
                adsControl?.sendAdEvent(userData)
            } else if (userData is AdEvent.Data && adsControl != null) {
                adsControl.sendAdEvent(AdEventInfo(userData))
            }
        }
        player.handleAction(action)
    }

    /**
     * With no manager loaded yet, only the reference is stored, and prepare later hands it to the
     * host.
     */
    fun setAdsContainer(container: AdsContainer?) {
        this.adsContainer = container
        adsManager?.let { bindAdsContainer(it, container) }
    }

    /**
     * A null manager leaves the current one unchanged. Otherwise the new manager replaces the
     * field, gets this player's ad listener and is initialized before any container binding.
     */
    override fun onAdsManagerLoaded(event: AdsManagerLoadedEvent) {
        val adsManager = event.adsManager
        if (adsManager != null) {
            this.adsManager = adsManager
            adsManager.addAdEventListener(adEventListener)
            adsManager.initialize()

            val container = event.source as? AdsContainer
            // When the event's source container differs from the current one, the manager is bound
            // to the current adsContainer.
            if (container != null && container != adsContainer) {
                bindAdsContainer(adsManager, adsContainer)
            }
        }
    }

    /**
     * No-op when the state does not change. Entering suspension resets callbacks, and leaving it
     * does nothing further.
     */
    fun setSuspended(suspend: Boolean) {
        if (suspended == suspend) return
        suspended = suspend
        if (suspend) {
            notifyCallbacks()
        }
    }

    /**
     * Republishes ad events from the manager as PlayerEvent.AdEvent to this player's listener.
     */
    private val adEventListener = AdEvent.Listener { event ->
        playerListener?.invoke(PlayerEvent.AdEvent(event))
    }

    /**
     * Handed to the ads container in prepare, so the container can register callbacks into
     * playerCallbacks and read progress. onRelease and onStop do nothing here.
     */
    private val callbackProxy = object : PlaybackCallbacks {
        override fun addCallback(callback: PlaybackCallbacks.Callback) {
            playerCallbacks.add(callback)
        }

        override fun removeCallback(callback: PlaybackCallbacks.Callback) {
            playerCallbacks.remove(callback)
        }

        override val progress: PlaybackProgress
            get() = if (isLive) {
                // Uses the wrapped player's raw position, not the time-shifted one, and returns an
                // empty progress during ads.
                PlaybackProgress(player.position, player.bitrate, player.duration)
            } else {
                PlaybackProgress.empty()
            }

        override fun onRelease() {}
        override fun onStop() {}
    }

    init {
        Logger.i(TAG, "init: $this, openTime: ${openTime.toCollectionDateString()}")
        // Each handler below runs before playerListener is invoked, so listeners already see
        // updated clocks and time-shift state. Events other than Range and Duration are passed
        // through unchanged.
        player.playerListener = { event ->
            var e = event
            when (event) {
                is PlayerEvent.MetadataEvent -> {
                    handleTimedMetadata(event.metadata)
                }
                is PlayerEvent.StateChanged -> {
                    handlePlaybackState(event.state)
                }
                is PlayerEvent.RangeEvent -> {
                    // A bound of Long.MAX_VALUE stands for the current duration.
                    val rangeStart = if (event.start == Long.MAX_VALUE) duration else event.start
                    val rangeEnd = if (event.end == Long.MAX_VALUE) duration else event.end
                    // Clocks are shifted with the raw bounds before the event is rewritten.
                    adjustClocks(rangeStart, rangeEnd)
                    if (isTimeShiftActive) {
                        val rangeLength = rangeStart - rangeEnd
                        // openTime 이후 경과 시간이 재생 길이를 넘어선 만큼 위치를 보정한다.
                        val startPos = if (livePosition == TimeOffset.TIME_UNSET) {
                            // Example: opened 100000 ms ago with duration 60000 adds 40000. If
                            // less time has passed than duration, coerceAtLeast yields duration
                            // and nothing is added.
                            rangeStart + if (openTime > 0L) {
                                (System.currentTimeMillis() - openTime).coerceAtLeast(duration) - duration
                            } else 0L
                        } else livePosition
                        // The rewritten range starts at startPos and keeps the original distance
                        // between its bounds.
                        e = PlayerEvent.RangeEvent(startPos, startPos - rangeLength)
                    }
                }
                is PlayerEvent.DurationEvent -> {
                    // Same correction as for range events, applied to the duration value. Outside
                    // time shift the event is passed unchanged.
                    if (isTimeShiftActive) {
                        val startPos = if (livePosition == TimeOffset.TIME_UNSET) {
                            event.value + if (openTime > 0L) {
                                (System.currentTimeMillis() - openTime).coerceAtLeast(duration) - duration
                            } else 0L
                        } else livePosition
                        e = PlayerEvent.DurationEvent(startPos)
                    }
                }

                is PlayerEvent.ManifestLoaded -> updateBroadcastEnded(event.isFromCache)

                is PlayerEvent.StreamSelected -> onTimeLineChanged()
                is PlayerEvent.LatencyModeChanged -> {
                    handleLiveLatencyChanged(event.latencyMode)
                }

                else -> {}
            }
            playerListener?.invoke(e)
        }
        // Loading completion and index discontinuities are passed to the adjuster, if any, and
        // every event then reaches eventListener unchanged.
        player.eventListener = { event ->
            when (event) {
                is PlaybackEvent.LoadCompletedEvent -> {
                    timeShiftAdjuster?.onLoadCompleted()
                }
                is PlaybackEvent.IndexEvent -> {
                    timeShiftAdjuster?.onPositionDiscontinuity(event.index)
                }
                else -> {}
            }
            eventListener?.invoke(event)
        }
    }

    /**
     * Called on stop, on suspension, on PREPARING and FINISHED, and before seeks, so every
     * registered callback sees onReset.
     */
    fun notifyCallbacks() {
        playerCallbacks.forEach { callback -> callback.onReset() }
    }

    /**
     * Each stream selection discards the current adjuster and creates a new one, or none if time
     * shift is inactive, for example during an ad.
     */
    fun onTimeLineChanged() {
        Logger.i(TAG, "onTimeLineChanged: ${if (isInAd) "AD" else "LIVE"}")
        startTimeShift()
    }

    fun handleLiveLatencyChanged(liveLatencyMode: LiveLatencyMode) {
        Logger.i(TAG, "onLiveLatencyChanged: liveLatencyMode=$liveLatencyMode")
        // Time shift is turned off only for LOW_LATENCY when getMediaInfo()?.h() equals J_2.DASH.
        // Any other mode, or missing media info, asks to turn it back on.
        val inLowLatency = if (liveLatencyMode == LiveLatencyMode.LOW_LATENCY) {
            getMediaInfo()?.h() == J_2.DASH
        } else {
            false
        }
        setTimeShiftActive(!inLowLatency)
    }

    /**
     * A valid TimestampFrame resets the edge clock's base, which also zeroes its offset, and
     * reports both clock positions. A PrivFrame is decoded as UTF-8 and delivered only when
     * callbacks exist and playback is not suspended; a failed decode drops it. Other frame types
     * are ignored.
     */
    fun handleTimedMetadata(metadata: List<Metadata>) {
        metadata.forEach { frame ->
            when (frame) {
                is TimestampFrame -> if (frame.isValid) {
                    edgeClock.baseTime = frame.duration
                    sendAnalytics(this, PlaybackEvent.OffsetEvent(edgeClock.edgePosition, utcClock.edgePosition))
                }
                is PrivFrame -> if (playerCallbacks.isNotEmpty() && !suspended) {
                    runCatching { String(frame.data, Charsets.UTF_8) }.getOrNull()?.let { privText ->
                        playerCallbacks.forEach { callback -> callback.onMetadata(frame.owner, privText) }
                    }
                }
            }
        }
    }

    /**
     * Example: start 30000 and end 10000 add 20000 to both offsets. The offset setter clamps
     * negative results, and nothing changes during ads.
     */
    fun adjustClocks(start: Long, end: Long) {
        if (isLive) {
            val adjustPosition = start - end
            edgeClock.offset += adjustPosition
            utcClock.offset += adjustPosition
        }
    }

    /**
     * The stopwatches run only while PLAYING. Example: opened 90000 ms ago, duration 60000 and
     * position 55000 give a UTC base of 30000 + 55000 = 85000. If the elapsed time is at most
     * duration, the base is the position.
     */
    fun updateClocks(state: Player.PlayerState) {
        val isPlaying = state == Player.PlayerState.PLAYING
        edgeClock.isPlaying = isPlaying
        utcClock.isPlaying = isPlaying
        if (isPlaying && openTime > 0L) {
            val utcPosition = System.currentTimeMillis() - openTime
            utcClock.baseTime = if (utcPosition > duration) (utcPosition - duration) + position else position
            Logger.i(TAG, "UTC timestamp updated: ${utcClock.baseTime.toCollectionDateString()}")
            eventListener?.invoke(PlaybackEvent.OffsetEvent(edgeClock.edgePosition, utcClock.edgePosition))
        }
    }

    /**
     * The adjuster and the LIVE_EDGE log are updated only while time-shifting. The ads manager's
     * playing flag and the clocks are updated only while live.
     */
    fun handlePlaybackState(state: Player.PlayerState) {
        if (state == Player.PlayerState.PREPARING || state == Player.PlayerState.FINISHED) {
            notifyCallbacks()
        }

        if (isTimeShiftActive) {
            timeShiftAdjuster?.onPlaybackStateChanged(state)
            player.sendLog("LIVE_EDGE", isAtLiveEdge)
        }

        if (isLive) {
            (adsManager as? AdsManagerControl)?.setPlaying(state == Player.PlayerState.PLAYING)
            updateClocks(state)
        }
    }

    fun updateBroadcastEnded(broadcastEnded: Boolean?) {
        // Acts only on a change. The adjuster is told only when the value becomes true.
        if (this.broadcastEnded != broadcastEnded) {
            this.broadcastEnded = broadcastEnded
            if (broadcastEnded == true) {
                timeShiftAdjuster?.onBroadcastEnded()
            }
        }
    }

    fun setTimeShiftActive(active: Boolean) {
        // Returns early during ads, when time shift is disabled, or when the value is unchanged. A
        // latency change that arrives during an ad is therefore not recorded.
        if (!isLive || !timeShiftEnabled || timeShiftActive == active) return
        timeShiftActive = active
        if (active) {
            startTimeShift()
        } else {
            stopTimeShift()
        }
    }

    /**
     * Stops any existing adjuster first, so at most one runs. A new one is created with 20_000L
     * and started on the wrapped player only when time shift is active.
     */
    fun startTimeShift() {
        stopTimeShift()
        if (isTimeShiftActive) {
            Logger.i(TAG, "init TimeShiftAdjuster")
            timeShiftAdjuster = DefaultTimeShiftAdjuster(20_000L)
            timeShiftAdjuster?.start(player)
        }
    }

    fun stopTimeShift() {
        timeShiftAdjuster?.stop()
        timeShiftAdjuster = null
    }

    override val timeShift: Long
        get() = if (isTimeShiftActive) timeShiftAdjuster?.timeShift ?: 0L else 0L

    /**
     * Any target at or past duration becomes Long.MAX_VALUE, the live edge. While time-shifting,
     * the target is turned into a shift. Example: shifted position 55000, raw player position
     * 40000 and a target of 50000 give a shift of -5000, so the wrapped player seeks to 35000.
     */
    override fun seekTo(requestedPosition: Long) {
        var position = requestedPosition
        if (position >= duration) {
            position = Long.MAX_VALUE
        }

        if (isTimeShiftActive) {
            // Callbacks are reset unless the player is buffering.
            if (!isBuffering) notifyCallbacks()
            if (position == Long.MAX_VALUE) {
                // A live-edge request is dropped when already at the edge. Otherwise the adjuster
                // is told to shift by 0 and the wrapped player seeks to Long.MAX_VALUE.
                if (isAtLiveEdge) {
                    Logger.w(TAG, "seekTo: skip (already playing in edge)")
                    return
                }
                timeShiftAdjuster?.onSeekBy(0)
            } else {
                val shift = position - this.position
                timeShiftAdjuster?.onSeekBy(shift)
                position = shift + player.position
            }
        }
        player.seekTo(position)
    }

    /**
     * Passing null to updateBroadcastEnded clears the flag without notifying the adjuster.
     * timeShiftActive returns to its constructor value so the next prepare starts from the
     * configured state.
     */
    private fun releaseInternal() {
        subscription?.run()
        subscription = null

        playerCallbacks.clear()
        sessionRef.get()?.detachPlayer(this)
        adsManager?.removeAdEventListener(adEventListener)
        adsManager?.release()
        adsManager = null

        updateBroadcastEnded(null)
        timeShiftAdjuster?.stop()
        timeShiftAdjuster = null
        timeShiftActive = timeShiftEnabled
    }

    /**
     * Each getOverride call wraps a newly created fallback player. media.t().b0() and
     * media.t().N() fill timeShiftEnabled and openTime, and all instances share the same host and
     * container.
     */
    class PlayerFactory(
        private val playerFactory: Player.PlayerFactory,
        private val media: C_2,
        private val session: AdsHost?,
        private val adsContainer: AdsContainer?
    ) : PlaybackStage {
        override fun getOverride(): Player? {
            return LivePlayer(
                getFallback().create(),
                media.t().b0(),
                media.t().N(),
                session,
                adsContainer
            )
        }

        override fun getFallback(): Player.PlayerFactory {
            return playerFactory
        }
    }

    /**
     * The position is baseTime plus stopwatch elapsed time plus offset. Every setter calls
     * clock.start(true) and pauses the clock again unless playing, so elapsed time advances only
     * during playback.
     */
    class TimeOffset {
        val clock = PausableStopwatch()
        var isPlaying = false
            set(value) {
                field = value
                if (value) {
                    clock.start()
                } else {
                    clock.pause()
                }
            }
        var baseTime = TIME_UNSET
            set(value) {
                field = value
                clock.start(true)
                if (!isPlaying) {
                    clock.pause()
                }
                // Setting a new base time zeroes the offset, dropping earlier range adjustments.
                offset = 0
            }
        var offset = 0L
            set(value) {
                var offset = value
                // A negative offset is limited to the size of baseTime: baseTime 10000 with offset
                // -15000 stores -10000.
                if (offset < 0 && abs(offset) >= baseTime) {
                    offset = -baseTime
                }
                field = offset
                clock.start(true)
                if (!isPlaying) {
                    clock.pause()
                }
            }

        /**
         * Stays TIME_UNSET until a base time is set, whatever the offset or elapsed time.
         */
        val edgePosition: Long
            get() = if (baseTime == TIME_UNSET) TIME_UNSET else baseTime + clock.elapsed + offset

        companion object {
            const val TIME_UNSET = -9223372036854775807L
        }
    }

    companion object {
        /**
         * Tag used for every Logger call in this class.
         */
        const val TAG = "LivePlayer"
    }
}
