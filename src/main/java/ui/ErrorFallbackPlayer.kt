/*
 * Wraps another Player and recovers from its errors: errors from the inner player go to
 * handleError, which asks each ErrorHandler in list order to restore, restart or consume the
 * error, and replays the source after the returned delay. While retryCount is above zero, the
 * wrapper reports BUFFERING and the position and duration saved at the first intercepted error,
 * and it queues seek and selectTrack calls in pendingJobs. handleStateChange ends recovery once
 * the inner player reaches PLAYING or PAUSED. It then emits the recovered event, the new state and
 * the queued jobs, in that order. A separate path times inner buffering and runs registered
 * InfiniteBufferingHandler blocks, which the audio sink error path uses.
 */
package ui

import media.TrackInfo
import android.view.Surface
import app.logging.nelo2.Logger
import app.scheduler.AppSchedulers
import util.Clock
import util.addDisposableTo
import com.naver.prismplayer.MediaEntry
import java.util.LinkedList
import java.util.concurrent.TimeUnit

/**
 * 등록된 interceptor 들을 이용해서 내부 player 의 에러를 복구하는 Player
 */
class ErrorFallbackPlayer(
        private val player: Player,
        private val interceptors: List<ErrorHandler>? = null,
) : Player {
    /**
     * The state callers see. It changes only through setStateInternal, so during recovery it can
     * differ from player.state.
     */
    private var currentState: PlayerState = player.state
    /**
     * Holds the error, retry count and interceptor of the latest recovery attempt;
     * handleStateChange turns it into the recovered event.
     */
    private var currentRecovery: RecoveryState? = null
    /**
     * Time of the first intercepted error in a run of failures, or 0 when none is in progress;
     * elapsedTime passed to interceptors is measured from it.
     */
    private var recoveryStartTime = 0L
    /**
     * Number of restore/restart attempts scheduled since the last success or give-up. Any value
     * above 0 means recovery is in progress.
     */
    private var retryCount = 0

    /**
     * Captured only when retryCount is 0, so later failures in the same recovery keep the first
     * values; seek may overwrite savedPosition.
     */
    private var savedPosition = 0L
    private var savedDuration = 0L

    /**
     * Set each time the inner player enters BUFFERING; handleBufferingTick receives elapsed time
     * measured from it.
     */
    private var bufferingStartTime = 0L

    private var eventCallback: ((PlayerEvent) -> Unit)? = null
    private var internalEventListener: ((PlaybackEvent) -> Unit)? = null
    /**
     * Calls made during recovery, keyed so a later call with the same key replaces the earlier
     * one; they run in insertion order once recovery ends.
     */
    private val pendingJobs = LinkedList<Pair<String, () -> Unit>>()
    private val recoveryDisposables = kk.b_2()
    private val bufferingDisposables = kk.b_2()

    /**
     * Handlers run once their threshold is reached and are then removed, so each fires at most
     * once.
     */
    private val bufferingHandlers = mutableListOf<InfiniteBufferingHandler>()

    override val state: PlayerState get() = currentState
    val isRecovering: Boolean get() = retryCount > 0
    /**
     * Returns the position saved before the first failure, because a restarting inner player would
     * otherwise report its own reset values.
     */
    override val position: Long get() = if (isRecovering) savedPosition else player.position
    override val duration: Long get() = if (isRecovering) savedDuration else player.duration
    override val speed: Float get() = player.speed
    override val volume: Float get() = player.volume
    override val timeShift: Long get() = player.timeShift
    override val timeShiftPosition: Long get() = player.timeShiftPosition
    override val audioEffects: Set<TrackInfo>? get() = player.audioEffects
    override val mediaStreamSource: MediaItem? get() = player.mediaStreamSource
    override val playbackStatus: MediaEntry? get() = player.playbackStatus
    override val videoTrackId: Int? get() = player.videoTrackId
    override val audioTrackId: Int? get() = player.audioTrackId
    override val surface: Surface? get() = player.surface
    override val playbackParams: PlaybackParams get() = player.playbackParams
    override val error: Throwable? get() = player.error
    override val eventListener: ((PlayerEvent) -> Unit)? get() = eventCallback
    override val playerErrorListener: (((PlaybackEvent) -> Unit)?) get() = internalEventListener
    override val trackLanguages: Map<Int, String> get() = player.trackLanguages
    override val bitrate: Long get() = player.bitrate
    override val bufferedPosition: Long get() = player.bufferedPosition
    override val loadedPosition: Long get() = player.loadedPosition
    override val isPlaying: Boolean get() = player.isPlaying
    override val isLive: Boolean get() = player.isLive
    override val isEnded: Boolean get() = player.isEnded

    init {
        // Inner error and state events are not forwarded directly: errors may be swallowed by
        // recovery, and state changes pass through handleStateChange, which can hide them during
        // recovery.
        player.setEventListener { event ->
            when (event) {
                is PlayerEvent.ErrorEvent -> handleError(event)
                is PlayerEvent.StateChanged -> handleStateChange(event.state)
                else -> eventCallback?.invoke(event)
            }
        }

        // Audio sink handling runs before the outer listener is called, so any restore is already
        // requested when that listener sees the event.
        player.setPlayerErrorListener { event ->
            if (event is PlaybackEvent.ErrorEvent) {
                handleAudioSinkException(event)
            }
            internalEventListener?.invoke(event)
        }
    }

    override fun prepare(mediaStreamSource: MediaItem, playbackParams: PlaybackParams, autoPlay: Boolean) {
        player.prepare(mediaStreamSource, playbackParams, autoPlay)
    }

    override fun getExtra(key: String): Any? {
        return player.getExtra(key)
    }

    override fun performAction(action: Action) {
        player.performAction(action)
    }

    /**
     * Emits StateChanged only on an actual change, so repeated BUFFERING while retrying produces
     * one event.
     */
    override fun setStateInternal(state: PlayerState) {
        if (currentState != state) {
            currentState = state
            eventCallback?.invoke(PlayerEvent.StateChanged(state))
        }
    }

    private fun handleError(error: PlayerEvent.ErrorEvent) {
        fun isValidErrorResult(type: Int) =
                type == 1 || type == 2 || type == 3

        recoveryDisposables.f()

        //
        // 사용자가 추가한 interceptor 들을 이용해서 에러를 처리할 수 있다.
        // - interceptor 리스트 앞쪽부터 처리한다.
        // - ErrorResult 의 type 에 따라 restore(1) / restart(2) 로 복구한다.
        // - type 3 은 해당 interceptor 가 에러 이벤트를 소비하게 하는 행위이다.
        // - 어떤 interceptor 도 처리하지 않는 다면 기본 처리
        //   (= normal error 와 동일하게 처리)
        //      - retry count 초기화
        //      - recovery start time 초기화
        //      - emit error event
        //
        if (interceptors != null) {
            // Elapsed time covers the whole run of failures: first error at t=1000 and second at
            // t=4000 give elapsedTime 0, then 3000.
            val now = Clock.now()
            if (recoveryStartTime == 0L) recoveryStartTime = now
            val elapsedTime = now - recoveryStartTime
            // forEach is inline, so each return below leaves handleError and skips the remaining
            // interceptors; a null result or a type outside 1..3 falls through to the next one.
            interceptors.forEach { i ->
                i.onError(error.throwable, retryCount, elapsedTime, this)?.also { result ->
                    val interceptor = i
                    if (isValidErrorResult(result.type)) {
                        // Type 3 ends handling without emitting the original ErrorEvent; only the
                        // InterceptedError reaches the listener, and the counters reset.
                        if (result.type == 3) {
                            Logger.i(TAG, """
                            error consumed....
                            ..delay=${result.delay}
                            ..error=${error.throwable}
                            ..retryCount=$retryCount
                            ..elapsedTime=$elapsedTime
                            ..interceptor=${interceptor.javaClass.simpleName}
                        """.trimIndent())
                            eventCallback?.invoke(PlayerEvent.InterceptedError(
                                    error = error.throwable,
                                    retryCount = retryCount,
                                    elapsedTime = elapsedTime,
                                    interceptor = interceptor,
                            ))
                            retryCount = 0
                            recoveryStartTime = 0
                            return
                        } else {
                            // 터지는 순간에 Buffering 상태로 변경한다.
                            if (player.state != PlayerState.IDLE) {
                                setStateInternal(PlayerState.BUFFERING)
                            }

                            currentRecovery = RecoveryState(error.throwable, retryCount, i)
                            // For example, a first failure at position 42000 saves 42000,
                            // retryCount becomes 1, and a second failure leaves 42000 in place.
                            if (retryCount == 0) {
                                savedPosition = player.position
                                savedDuration = player.duration
                            }
                            retryCount++
                            Logger.i(TAG, """
                            error recovering....
                            ..delay=${result.delay}
                            ..error=${error.throwable}
                            ..retryCount=$retryCount
                            ..elapsedTime=$elapsedTime
                            ..interceptor=${interceptor.javaClass.simpleName}
                        """.trimIndent())
                            // Reports the count from before the increment, so the first attempt is
                            // announced with retryCount 0.
                            eventCallback?.invoke(PlayerEvent.InterceptedError(
                                    error = error.throwable,
                                    retryCount = retryCount - 1,
                                    elapsedTime = elapsedTime,
                                    interceptor = interceptor,
                            ))
                            // The replay runs after result.delay milliseconds and is added to
                            // recoveryDisposables, the same holder passed to f() when recovery
                            // ends and in stop and release.
                            recoveryDisposables.addDisposableTo(
                                    AppSchedulers.scheduleAfterMillis(result.delay) {
                                        when (result.type) {
                                            // Type 1 replays at the saved position; type 2
                                            // restarts without a position.
                                            1 -> restoreSource(result)
                                            else -> restartSource(result)
                                        }
                                        if (result.surfaceInvalided) {
                                            eventCallback?.invoke(PlayerEvent.EmptyEvent())
                                        }
                                    }
                            )
                            return
                        }
                    }
                }
            }
        }
        // interceptor 들이 어느것도 처리하지 못하였을 때 일반적인 에러 처리 로직
        retryCount = 0
        recoveryStartTime = 0
        eventCallback?.invoke(error)
    }

    private fun handleStateChange(newState: PlayerState) {
        // Any non-BUFFERING state passes bufferingDisposables to f(); entering BUFFERING resets
        // the start time and registers a new block that reports elapsed buffering time to
        // handleBufferingTick.
        if (newState != PlayerState.BUFFERING) {
            bufferingDisposables.f()
        } else {
            bufferingStartTime = Clock.now()

            bufferingDisposables.f()
            bufferingDisposables.addDisposableTo(
                    fk.B_2.f3(1000L, 1000L, TimeUnit.MILLISECONDS, AppSchedulers.looperScheduler)
                            .E5 {
                                val elapsed = Clock.now() - bufferingStartTime
                                handleBufferingTick(elapsed)
                            }
            )
        }

        // Outside recovery, inner states pass straight through to the wrapper state.
        if (!isRecovering) {
            setStateInternal(newState)
            return
        }

        Logger.d(TAG, "recovering... internal player state changed: $newState")
        // During recovery, inner states other than PLAYING or PAUSED, such as the BUFFERING and
        // IDLE of a restart, are logged but not exposed.
        if (newState !in RECOVERABLE_STATES) return

        // The recovered event carries the retry count of the last attempt and the time since the
        // first failure.
        val recovered: PlayerEvent.InterceptedError? = currentRecovery?.let {
            val elapsedTime = Clock.now() - recoveryStartTime
            Logger.i(TAG, "Error recovered: retried=$retryCount, elapsedTime=$elapsedTime")
            PlayerEvent.InterceptedError(
                    error = it.error,
                    retryCount = it.retryCount,
                    elapsedTime = elapsedTime,
                    interceptor = it.interceptor,
                    recovered = true
            )
        }
        // Recovery state is cleared before the pending jobs run, so runAfterRecovery inside a job
        // runs immediately instead of queueing again.
        retryCount = 0
        recoveryStartTime = 0
        currentRecovery = null
        recoveryDisposables.f()

        // 먼저 recovered 이벤트를 보내주고, 상태를 변경하여야 한다.
        recovered?.let { eventCallback?.invoke(it) }
        // The state changes after the recovered event so listeners learn of recovery before they
        // see PLAYING or PAUSED.
        setStateInternal(newState)
        pendingJobs.forEach { (key, job) ->
            Logger.d(TAG, "execute pending job: `$key`")
            job()
        }
        pendingJobs.clear()
    }

    private fun handleBufferingTick(elapsed: Long) {
        // Picks the earliest registered handler whose threshold is met and runs one handler per
        // call. With thresholds 5000 and 3000 registered in that order, elapsed 3000 runs the
        // second, and elapsed 5000 runs the first.
        val buffering = bufferingHandlers.firstOrNull { it.bufferingThresholdMs <= elapsed }
        if (buffering != null) {
            bufferingHandlers.remove(buffering)
            Logger.i(TAG, "handleLongBuffering: ${elapsed / 1000.0}, `${buffering.key}`")
            buffering.run()
        }
    }

    private fun handleAudioSinkException(event: PlaybackEvent.ErrorEvent) {
        val throwable = event.throwable
        // Only the branches whose b flag is true request a restore; the configuration branch only
        // logs.
        when (throwable) {
            is Gh.y_2.c_2 -> {
                // AudioSink 초기화 에러
                // - recoverable 하다면 audio offload 를 끄고 restore 한다.
                if (throwable.b) {
                    val extrasMap = mapOf(
                            "AUDIO_OFFLOAD" to false,
                            "EI_EXTRA_REASON" to "AUDIO_SINK_INIT"
                    )
                    // Restore passes the current position, which is the saved one if recovery is
                    // in progress.
                    restoreSource(ErrorHandler.ResultFactory.createType2(extrasMap = extrasMap))
                }
            }
            is Gh.y_2.b_2 -> {
                // AudioSink 설정 에러
                Logger.w(TAG, "[AudioSink.ConfigurationException] " + (throwable.message
                        ?: "by UnhandledAudioFormatException"))
            }
            is Gh.y_2.h_2 -> {
                // AudioSink Write 중에서 발생하는 에러
                // - recoverable 하다면 audio offload 를 끄고 restore 한다.
                if (throwable.b) {
                    val extrasMap = mapOf(
                            "AUDIO_OFFLOAD" to false,
                            "EI_EXTRA_REASON" to "AUDIO_SINK_WRITE"
                    )
                    restoreSource(ErrorHandler.ResultFactory.createType2(extrasMap = extrasMap))
                }
            }
            is Gh.y_2.g_2 -> {
                // Buffering 상태로 3초 이상 머무르게 되면 audio offload 를 끄고 restore 한다.
                addInfiniteBufferingHandler(3000L, "UnexpectedDiscontinuityException") {
                    val extrasMap = mapOf(
                            "AUDIO_OFFLOAD" to false,
                            "EI_EXTRA_REASON" to "AUDIO_SINK_UNEXPECTED_DISCONTINUITY"
                    )
                    restoreSource(ErrorHandler.ResultFactory.createType2(extrasMap = extrasMap))
                }
            }
        }
    }

    private fun restartSource(result: ErrorHandler.ErrorResult) {
        player.sendAction("SOURCE_RESTART", RestartParams(
                deniedFeatures = result.deniedFeatures,
                extrasMap = result.extrasMap,
                reason = TAG
        ))
    }

    /**
     * Reads the wrapper's position property, not player.position, so a restore during recovery
     * resumes at savedPosition.
     */
    private fun restoreSource(result: ErrorHandler.ErrorResult) {
        val position = position
        Logger.i(TAG, "restore: @$position, deniedFeatures=${result.deniedFeatures}")
        player.sendAction("SOURCE_RESTART", RestartParams(
                deniedFeatures = result.deniedFeatures,
                position = position,
                extrasMap = result.extrasMap,
                reason = TAG
        ))
    }

    /**
     * @param ms Buffering 상태로 남아있을 시간 (ms 단위)
     * @param key 등록할 InfiniteBufferingHandler 의 Unique Key
     * @param run [ms] 시간만큼 Buffering 상태로 남아있다가 실행할 코드블록
     */
    fun addInfiniteBufferingHandler(ms: Long, key: String? = null, run: () -> Unit) {
        // Only non-null keys are deduplicated; handlers registered without a key are all kept,
        // stored with an empty key.
        if (key != null && bufferingHandlers.any { it.key == key }) {
            return
        }
        Logger.v(TAG, "InfiniteBufferingHandler: `$key`")
        bufferingHandlers += InfiniteBufferingHandler(ms, key.orEmpty(), run)
    }

    private fun removePendingJob(key: String) {
        pendingJobs.removeAll { it.first == key }
    }

    /**
     * Queued work replaces any earlier job with the same key, so two seeks to 10000 and then 20000
     * during recovery run only the seek to 20000.
     */
    private fun runAfterRecovery(key: String, job: () -> Unit) {
        if (!isRecovering) {
            job()
        } else {
            Logger.d(TAG, "`$key` will be executed after recovery.")
            removePendingJob(key)
            pendingJobs.add(key to job)
        }
    }

    override fun seek(timeMs: Long) {
        // During recovery, listeners get a RangeEvent from the old saved position to the target,
        // then a DurationEvent, and position reports the target at once.
        if (isRecovering && savedPosition != timeMs) {
            eventCallback?.invoke(PlayerEvent.RangeEvent(timeMs, position))
            savedPosition = timeMs
            eventCallback?.invoke(PlayerEvent.DurationEvent(timeMs))
        }
        // The inner seek is deferred until recovery ends, because the inner player is being
        // restarted.
        runAfterRecovery("seek") { player.seek(timeMs) }
    }

    override fun release() {
        recoveryDisposables.f()
        bufferingDisposables.f()
        // The inner listener is cleared before release so events emitted while releasing do not
        // reach handleError or handleStateChange.
        player.setEventListener(null)
        player.release()
    }

    override fun stop() {
        recoveryDisposables.f()
        bufferingDisposables.f()
        player.stop()
    }

    override fun setAudioEffects(trackInfos: Set<TrackInfo>?) {
        player.setAudioEffects(trackInfos)
    }

    override fun setVideoTrackEnabled(viewIndex: Int, enabled: Boolean) {
        player.setVideoTrackEnabled(viewIndex, enabled)
    }

    override fun setSurface(surface: Surface?) {
        player.setSurface(surface)
    }

    override fun hasTrack(viewIndex: Int): Boolean = player.hasTrack(viewIndex)

    override fun selectTrack(
            viewIndex: Int,
            trackId: String?
    ) {
        // The key includes viewIndex, so pending selections for different views are queued
        // separately.
        runAfterRecovery("selectTrack.$viewIndex") { player.selectTrack(viewIndex, trackId) }
    }

    override fun setLooping(looping: Boolean) {
        player.setLooping(looping)
    }

    override fun setPlaybackParams(params: PlaybackParams) {
        player.setPlaybackParams(params)
    }

    override fun setVolume(volume: Float) {
        player.setVolume(volume)
    }

    override fun setPlaybackSpeed(speed: Float) {
        player.setPlaybackSpeed(speed)
    }

    override fun setMuted(muted: Boolean) {
        player.setMuted(muted)
    }

    override fun setError(error: Throwable?) {
        player.setError(error)
    }

    override fun setPlayerListener(listener: PlaybackFactory?) {
        player.setPlayerListener(listener)
    }

    override fun setMediaListener(mediaProjection: MediaEntry?) {
        player.setMediaListener(mediaProjection)
    }

    override fun setPlayerErrorListener(listener: ((PlaybackEvent) -> Unit)?) {
        internalEventListener = listener
    }

    override fun setEventListener(eventListener: ((PlayerEvent) -> Unit)?) {
        eventCallback = eventListener
    }

    data class InfiniteBufferingHandler(
            val bufferingThresholdMs: Long,
            val key: String? = null,
            val run: () -> Unit
    )

    class RecoveryState(
            val error: Throwable,
            val retryCount: Int,
            val interceptor: ErrorHandler,
            val timestamp: Long = Clock.now()
    )

    /**
     * Each create call wraps a new inner player, and all wrappers share the same interceptor list.
     */
    class ErrorFallbackPlayerFactory(
            private val playerFactory: PlaybackFactory,
            private val interceptors: List<ErrorHandler>? = null
    ) : PlaybackFactory {

        override fun create(): Player = ErrorFallbackPlayer(playerFactory.create(), interceptors)

        /**
         * The mediaItem argument is ignored; creation is the same as the no-argument create.
         */
        override fun create(mediaItem: MediaItem?): Player = create()
    }

    companion object {
        const val TAG = "ErrorFallbackPlayer"

        /**
         * Only these inner states end a recovery in handleStateChange.
         */
        val RECOVERABLE_STATES = setOf(PlayerState.PLAYING, PlayerState.PAUSED)
    }
}
