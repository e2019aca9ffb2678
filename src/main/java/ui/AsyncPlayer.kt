/*
 * Wraps another Player so callers on any thread can drive it, while most mutating calls reach the
 * wrapped player through runOnPlayerThread on the player looper. Setters update local volatile or
 * atomic mirrors (surface, volume, speed, state, track selections) at once and forward to the
 * wrapped player afterwards, so most getters answer from the mirrors without a thread hop.
 * Position is a snapshot (basePosition, duration, lastUpdateTime) that updatePosition refreshes on
 * player events, and the position getter extrapolates it by elapsed time and speed. prepare
 * installs the callbacks that feed the snapshot and forward events to the listeners on the main
 * thread; release tears them down.
 */
package ui

import Eh.P1_2
import android.os.Looper
import android.view.Surface
import app.logging.nelo2.Logger
import app.scheduler.AppSchedulers
import app.util.Clock
import app.util.toDimension
import com.naver.prismplayer.LoadOption
import com.naver.prismplayer.MediaEntry
import com.naver.prismplayer.ui.SharedSurface
import com.naver.prismplayer.ui.releaseSurface
import com.naver.prismplayer.ui.retainSurface
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.max
import kotlin.properties.Delegates
import track.TrackInfo

class AsyncPlayer(private val player: Player) : Player {
    companion object {
        private const val TAG = "AsyncPlayer"
        private const val DEFAULT_UPDATE_INTERVAL: Long = 100
    }

    class AsyncPlayerFactory(private val playerFactory: Player.PlayerFactory) : Player.PlayerFactory {
        override fun create(): Player {
            return AsyncPlayer(playerFactory.create())
        }

        /**
         * The media item is ignored, so both create overloads produce an identical wrapper around
         * a fresh player from the wrapped factory.
         */
        override fun create(mediaItem: MediaItem?): Player {
            return create()
        }
    }

    class PositionUpdater(private val consumer: () -> Unit, private val delayMs: Long = DEFAULT_UPDATE_INTERVAL) {
        private var timer: kk.c_2? = null

        /**
         * Any earlier timer is cancelled first, so one updater never holds more than one
         * subscription. The first lambda calls consumer, and the second only logs the error
         * message.
         */
        fun schedule() {
            cancelTimer()
            timer = fk.l_2.p3(0, delayMs, TimeUnit.MILLISECONDS)
                    .n4(AppSchedulers.getPlayerScheduler())
                    .B4()
                    .i6(
                            { consumer() },
                            { e ->
                                Logger.error(TAG, "[PositionUpdater] ${e.message}")
                            }
                    )
        }

        fun stopUpdating() {
            cancelTimer()
        }

        fun cancelTimer() {
            timer?.dispose()
            timer = null
        }
    }

    private var positionUpdater: PositionUpdater? = null

    @Volatile
    private var playWhenReady: Boolean = false

    @Volatile
    private var eventListener: ((PlayerEvent) -> Unit)? = null

    @Volatile
    private var analyticsListener: ((PlaybackEvent) -> Unit)? = null

    @Volatile
    private var surface: Surface? = null

    @Volatile
    private var playbackActive: Boolean = false

    @Volatile
    private var trackSelections: Set<TrackInfo>? = null

    @Volatile
    private var mediaStreamSource: MediaItem? = null

    @Volatile
    private var contentPlaying: Boolean = false

    @Volatile
    private var playbackError: Throwable? = null

    /**
     * Holds senders created by the synchronized path of runOnPlayerThread until the caller is done
     * with them, guarded by its own monitor. release completes any left over with m(false).
     */
    private val pendingSends: HashSet<P1_2> = HashSet()

    // -9223372036854775807L: 설정되지 않은 탐색 위치
    private val seekPosition = AtomicLong(-9223372036854775807L)

    private val basePosition = AtomicLong(0)

    private val duration = AtomicLong(0)

    private val lastPosition = AtomicLong(0)

    private val lastUpdateTime = AtomicLong(0)

    // reason실릴 때에만 로그찍음
    private var updatePositionReason: String by Delegates.observable("") { _, old, new ->
        if (old != new && new.isNotEmpty()) {
            if (Logger.isDebugEnabled()) Logger.debug(TAG, "updatePosition: reason=${new}")
        }
    }

    @Volatile
    private var volume: Float = 1.0f

    @Volatile
    private var playbackSpeed: Float = 1.0f

    /**
     * -1 means no VideoSizeChanged event has arrived yet. The OrNull getters turn any negative
     * value into null.
     */
    @Volatile
    private var windowIndex = -1

    @Volatile
    private var periodIndex = -1

    @Volatile
    private var state: Player.PlayerState = Player.PlayerState.IDLE

    @Volatile
    private var playbackParams: PlaybackParams = defaultConfig()

    /**
     * Keyed by the level from ModeChanged events. isTrackEnabled returns false for any key never
     * reported, and reset clears it on every prepare.
     */
    private val trackStates = ConcurrentHashMap<Int, Boolean>()

    override val position: Long get() {
        val seekPosition = seekPosition.get()
        // A pending seek wins over all extrapolation, so the UI shows the requested target until a
        // DurationEvent or setBasePosition clears it.
        if (seekPosition != -9223372036854775807L) {
            return seekPosition
        }
        var position = basePosition.get()
        val duration = duration.get()

        // 재생 중 상태 체크, 재생 가능 항목 체크 시 현재 시간 체크 및 계산해서 반영
        if (isContentPlaying()
                && state == Player.PlayerState.PLAYING
                && playWhenReady
                && !(PlayerFlags.getReconnectPredicate()(mediaStreamSource?.isAd == true, duration))) {
            val lastUpdateTime = lastUpdateTime.get()
            // A lastUpdateTime of 0 marks an empty snapshot (see updatePosition), so no elapsed
            // time is added. For example, base 10_000, 500 ms elapsed and speed 1.5 give 10_000 +
            // 750 = 10_750.
            if (lastUpdateTime > 0) {
                // 이전 업데이트 시간으로부터 경과한 시간 반영
                val diff = Clock.now() - lastUpdateTime
                position += ((diff * playbackSpeed).toLong())
            }
        }

        // 재생 중 상태 체크, 컨텐츠 재생 중이고 전체 구간이 존재할 때 시간 리턴
        return if (isContentPlaying() && duration > 0) {
            // Clamping only applies when duration is known. With duration 10_500, the 10_750 above
            // is returned as 10_500, and a negative base becomes 0.
            position.coerceAtLeast(0).coerceAtMost(duration)
        } else {
            position
        }
    }

    private fun <T : Any> notifyIfNotNull(value: T?, listener: (T) -> Unit) {
        if (value != null) {
            // Listeners are always invoked on the main thread. A null listener is skipped, so a
            // listener cleared between events gets nothing.
            AppSchedulers.runBlockOnMainThread { listener(value) }
        }
    }

    val currentBasePosition: Long
        get() = basePosition.get()

    /**
     * trackSelections is deliberately left alone, so prepare can reuse the previous selection for
     * the next item.
     */
    private fun reset() {
        updatePositionReason = ""
        setMediaStreamSource(null)
        setContentPlaying(false)
        runOnPlayerThread {
            positionUpdater?.stopUpdating()
            positionUpdater = null
        }
        trackStates.clear()
    }

    private fun initListener() {
        runOnPlayerThread {
            // Local mirrors are updated before the event is forwarded at the end, so a listener
            // that reads getState or getTrackSelections while handling the event sees the new
            // values.
            player.setEventCallback() { event ->
                if (event is PlayerEvent.VideoSizeChanged) {
                    windowIndex = event.width
                    periodIndex = event.height
                } else if (event is PlayerEvent.StreamSelected) {
                    playbackActive = player.isPlaybackActive()
                } else if (event is PlayerEvent.StateChanged) {
                    val state = event.state
                    // Only PLAYING or PAUSED mark content as playing. Other states leave the flag
                    // as it was, and only reset or stop clear it.
                    if (state == Player.PlayerState.PLAYING || state == Player.PlayerState.PAUSED) {
                        setContentPlaying(true)
                    }

                    setState(state)

                    updatePosition("stateChanged->${state}")
                    runOnPlayerThread {
                        // When the reconnect predicate holds, the position getter skips time
                        // extrapolation, so a PositionUpdater polls updatePosition every 100 ms
                        // instead. Any other state drops the updater.
                        if (state == Player.PlayerState.PLAYING
                                && (PlayerFlags.getReconnectPredicate()(mediaStreamSource?.isAd == true, duration.get()))) {
                            positionUpdater?.stopUpdating()
                            positionUpdater = PositionUpdater({ updatePosition("workaround update") }).apply {
                                schedule()
                            }
                        } else {
                            positionUpdater?.stopUpdating()
                            positionUpdater = null
                        }
                    }
                } else if (event is PlayerEvent.ErrorEvent) {
                    // The updater is stopped but kept, and playbackError is written on the main
                    // thread, so getPlaybackError may briefly return the old value.
                    runOnPlayerThread { positionUpdater?.stopUpdating() }
                    AppSchedulers.runBlockOnMainThread {
                        playbackError = event.throwable
                    }
                } else if (event is PlayerEvent.DurationEvent) {
                    updatePosition("seekFinished")
                    // Clearing the seek sentinel lets position fall back to the snapshot. If
                    // updatePosition was posted rather than run inline, the old base can show
                    // until that block runs.
                    seekPosition.set(-9223372036854775807L)
                } else if (event is PlayerEvent.ManifestLoaded) {
                    // Manifest updates refresh the position only for items whose isAd flag is
                    // true.
                    if (mediaStreamSource?.isAd == true) {
                        updatePosition("liveManifestUpdate")
                    }
                } else if (event is PlayerEvent.SpeedChanged) {
                    updatePosition("changeSpeed->${event.speed}")
                } else if (event is PlayerEvent.ToggleEvent) {
                    updatePosition(if (event.flag) "loading" else "loaded")
                } else if (event is PlayerEvent.TracksChanged) {
                    trackSelections = event.tracks
                } else if (event is PlayerEvent.LabelledEvent) {
                    mediaStreamSource = player.getMediaStreamSource()
                } else if (event is PlayerEvent.ModeChanged) {
                    trackStates[event.level] = event.isEnabled
                }

                notifyIfNotNull(eventListener) {
                    it(event)
                }
            }

            player.setAnalyticsCallback { event ->
                if (event is PlaybackEvent.IndexEvent) {
                    updatePosition("positionDiscontinue")
                }

                notifyIfNotNull(analyticsListener) {
                    it(event)
                }
            }
        }
    }

    override fun setPlayerListener(playerListener: Player.PlayerFactory?) {
        player.setPlayerListener(playerListener)
    }

    private fun runOnPlayerThread(synchronized: Boolean = false, block: () -> Unit) {
        // On the player looper the block runs inline, whatever the synchronized flag says. This
        // also keeps nested calls from inside player-thread blocks in order.
        if (AppSchedulers.getPlayerLooper() === Looper.myLooper()) {
            block()
        } else if (!synchronized) {
            AppSchedulers.runBlockOnPlayerThread(block)
        } else {
            // On the synchronized path, the block is posted together with a sender that the block
            // completes with m(true) after running. The caller then calls a() on the sender and
            // removes it from pendingSends.
            val sender = P1_2(
                    { },
                    { _, _ ->
                        // discard
                    },
                    com.naver.prismplayer.media3.common.k_2.a,
                    0,
                    xh.e_2.a,
                    AppSchedulers.getPlayerLooper()
            ).n()
            synchronized(pendingSends) { pendingSends.add(sender) }
            AppSchedulers.runBlockOnPlayerThread {
                block()
                sender.m(true)
            }
            sender.a()
            synchronized(pendingSends) { pendingSends.remove(sender) }
        }
    }

    override fun seekTo(position: Long) {
        // The sentinel is replaced before the seek is posted, so position reports the target
        // immediately, even from a non-player thread.
        seekPosition.set(position)
        runOnPlayerThread {
            player.seekTo(position)
        }
    }

    override fun setContentPlaying(playing: Boolean) {
        contentPlaying = playing
    }

    override fun setPlaybackParams(value: PlaybackParams) {
        playbackParams = value
    }

    override fun setState(state: Player.PlayerState) {
        this.state = state
    }

    override fun getPlaybackParams(): PlaybackParams = playbackParams

    override fun release() {
        // Pending senders are completed with false before anything else is torn down.
        synchronized(pendingSends) {
            for (send in pendingSends) {
                send.m(false)
            }

            pendingSends.clear()
        }
        reset()
        // Callbacks are cleared before the wrapped player is released, so no event arrives into
        // the zeroed snapshot. setSurface(null) runs inline here because this block already runs
        // on the player looper.
        runOnPlayerThread {
            player.setEventCallback(null)
            player.setAnalyticsCallback(null)
            player.release()
            setSurface(null)
            playWhenReady = false
            setBasePosition(0)
            lastPosition.set(0)
            duration.set(0)
            lastUpdateTime.set(0)
        }
    }

    override fun setPlaybackSpeed(speed: Float) {
        playbackSpeed = speed
        // playbackSpeed is updated first, so extrapolation uses the new speed at once. The
        // snapshot is rebased after the player applies it.
        runOnPlayerThread {
            player.setPlaybackSpeed(speed)
            updatePosition("playbackSpeed->${speed}")
        }
    }

    override fun getPlaybackSpeed(): Float = playbackSpeed

    /**
     * Each new base clears any pending seek, so a fresh player position replaces the requested
     * target.
     */
    @Synchronized
    private fun setBasePosition(start: Long) {
        basePosition.set(start)
        seekPosition.set(-9223372036854775807L)
    }

    override fun getPlaybackError(): Throwable? {
        return playbackError
    }

    override fun setSurface(drawSurface: Surface?) {
        val prevSurface = surface
        // Setting the same surface again is a no-op, so it is not retained a second time.
        if (drawSurface == prevSurface) {
            return
        }

        // Only detaching a non-shared surface uses the synchronized path. Attaching, swapping, or
        // detaching a SharedSurface is just posted.
        val surfaceDetach = prevSurface != null && prevSurface !is SharedSurface && drawSurface == null
        surface = drawSurface
        runOnPlayerThread(surfaceDetach) {
            // The new surface is retained and handed over before the previous one is released, so
            // the player is not left holding a released surface during a swap.
            player.setSurface(if (drawSurface != null) drawSurface.retainSurface("attached") else null)
            prevSurface?.releaseSurface("detached")
        }
    }

    override fun setVolume(vol: Float) {
        volume = vol
        runOnPlayerThread {
            player.setVolume(vol)
        }
    }

    override fun getMediaStreamSource(): MediaItem? {
        return mediaStreamSource
    }

    override fun isContentPlaying(): Boolean = contentPlaying

    override fun getMediaInfo(): MediaEntry? {
        return player.getMediaInfo()
    }

    fun setMediaStreamSource(mediaStreamSource: MediaItem?) {
        this.mediaStreamSource = mediaStreamSource
    }

    override fun getVolume(): Float = volume

    override fun prepare(mediaStreamSource: MediaItem, params: PlaybackParams, playWhenReady: Boolean) {
        // reset and initListener run on every prepare, so each prepared item starts with an empty
        // snapshot and no position updater.
        reset()
        initListener()
        this.mediaStreamSource = mediaStreamSource
        this.playbackParams = params

        // 직전 트랙정보 없으면 미디어 소스의 트랙정보 사용
        val setTrack2 = this.trackSelections ?: mediaStreamSource.adInfo?.let { setOf(it) }

        setTrackSelectionsOnPlayer(setTrack2)
        runOnPlayerThread { player.prepare(mediaStreamSource, params, playWhenReady) }
    }

    override fun getPeriodIndexOrNull(): Int? = periodIndex.takeIf { it >= 0 }

    override fun getWindowIndexOrNull(): Int? = windowIndex.takeIf { it >= 0 }

    override fun getTrackSelections(): Set<TrackInfo>? = trackSelections

    override fun setTrackSelectionsOnPlayer(trackSelections: Set<TrackInfo>?) {
        this.trackSelections = trackSelections
        runOnPlayerThread { player.setTrackSelectionsOnPlayer(trackSelections) }
    }

    override fun getState(): Player.PlayerState = state

    override fun getExtra(key: String): Any? = player.getExtra(key)

    override fun setTrackLabel(index: Int, label: String?) {
        runOnPlayerThread { player.setTrackLabel(index, label) }
    }

    override fun getDuration(): Long = duration.get()

    override fun setAnalyticsListener(info: MediaEntry?) {
        player.setAnalyticsListener(info)
    }

    override fun setPlayWhenReadyState(ready: Boolean) {
        // The snapshot is refreshed before the flag flips, so extrapolation in the position getter
        // restarts from a fresh lastUpdateTime under the new playWhenReady value.
        if (isContentPlaying()) {
            updatePosition("playWhenReady->$ready")
        }
        runOnPlayerThread { player.setPlayWhenReadyState(ready) }
        playWhenReady = ready
    }

    override fun isPlayWhenReady(): Boolean = playWhenReady

    override fun isPlaybackActive(): Boolean = playbackActive

    override fun onAction(action: Action) {
        // A synchronized DIMENSION_REQUIRE is answered locally from the item's playbackInfo and
        // the player's media info and is never forwarded. If either is missing, nothing is sent.
        if (action.name == "DIMENSION_REQUIRE" && action.needSynchronized) {
            val playbackInfo = mediaStreamSource?.playbackInfo

            if (playbackInfo != null) {
                getMediaInfo()?.let { entry ->
                    sendEvent(PlayerEvent.DimensionChanged(entry.toDimension(playbackInfo,
                            mediaStreamSource?.capabilities?.contains(LoadOption.CONTENT_PROTECTION_COPY_PROTECTED)
                                    == true)))
                }
            }
            return
        }

        runOnPlayerThread { player.onAction(action) }
    }

    override fun stop() {
        runOnPlayerThread { player.stop() }
        // Clearing contentPlaying makes the next updatePosition zero the snapshot and turns off
        // clamping in the position getter.
        setContentPlaying(false)
    }

    override fun setEventCallback(listener: ((PlayerEvent) -> Unit)?) {
        eventListener = listener
    }

    override fun setAnalyticsCallback(listener: ((PlaybackEvent) -> Unit)?) {
        analyticsListener = listener
    }

    override fun getEventListener(): ((PlayerEvent) -> Unit)? {
        return eventListener
    }

    override fun setTrackEnabled(type: Int, enabled: Boolean) {
        runOnPlayerThread { player.setTrackEnabled(type, enabled) }
    }

    override fun getBufferedPosition(): Long {
        return player.getBufferedPosition()
    }

    override fun getBufferedDuration(): Long {
        return duration.get()
    }

    override fun getSurface(): Surface? = surface

    override fun getCurrentPosition(): Long = position

    /**
     * Returns false for any type that no ModeChanged event has reported.
     */
    override fun isTrackEnabled(type: Int): Boolean = trackStates[type] ?: false

    override fun getAnalyticsCallback(): ((PlaybackEvent) -> Unit)? {
        return analyticsListener
    }

    override fun getTrackLabels(): Map<Int, String> {
        var labels: Map<Int, String> = emptyMap()
        // labels is read after runOnPlayerThread returns. On the player looper the block has
        // already run, and otherwise the result depends on the sender handling.
        runOnPlayerThread(synchronized = true) {
            labels = player.getTrackLabels()
        }
        return labels
    }

    override fun setPlaybackError(value: Throwable?) {
        playbackError = value
    }

    @Synchronized
    override fun getMaxPosition(): Long {
        // Combines the player's last reported maximum with the current position. For example, with
        // lastPosition 20_000 after seeking back to 15_000, the result is 20_000.
        return max(lastPosition.get(), position)
    }

    private fun updatePosition(reason: String = "") {
        updatePositionReason = reason
        runOnPlayerThread {
            // When content is not playing, every snapshot field is zeroed. This also sets
            // lastUpdateTime to 0, which stops extrapolation in the position getter.
            if (isContentPlaying()) {
                // player.position is read on the player thread, and setBasePosition also clears
                // any pending seek target.
                setBasePosition(player.position)
                lastPosition.set(player.getMaxPosition())
                duration.set(player.getDuration())
                lastUpdateTime.set(Clock.now())
            } else {
                setBasePosition(0)
                lastPosition.set(0)
                duration.set(0)
                lastUpdateTime.set(0)
            }
        }
    }

    override fun getTimeShift(): Long {
        return player.getTimeShift()
    }
}
