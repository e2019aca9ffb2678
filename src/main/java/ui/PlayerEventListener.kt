package ui

import android.os.Handler
import android.os.Looper
import app.logging.nelo2.Logger
import app.media.Dimension
import app.media.MediaText
import app.media.MultiTrack
import app.metadata.Metadata
import com.naver.prismplayer.live.LiveStatus
import ad.AdEvent
import player.quality.AudioTrack
import player.quality.LegacyVideoTrack
import player.quality.VideoTrack
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Player의 상태 변화 및 이벤트를 전달하기 위한 인터페이스
 **/
interface PlayerEventListener {
    /**
     * Player의 상태 변화를 곧바로 [Player2.PlayerState]로 전달합니다.
     */
    fun onStateChanged(state: Player2.PlayerState) {}

    /**
     * Player가 어느 정도 초기화되어 동작을 시작할 수 있는 시점에 불리는 메소드 입니다.
     */
    fun onLoaded() {}

    /**
     * Player가 비디오를 렌더링할 준비가 된 시점에 불리는 메소드 입니다.
     */
    fun onRenderedFirstFrame() {}

    /**
     * 에러가 발생한 시점에 전달되는 이벤트 입니다.
     * 발생한 에러 타입을 비교하여 처리할 수 있습니다.
     *
     * @param e player에 의해 발생된 에러의 타입
     */
    fun onError(e: PlayerError) {}

    /**
     * seek이 시작되었을 때 불리는 이벤트로, 이때는 fromPosition 위치부터 seek이 진행됩니다.
     *
     * @param toPosition 목표 이동 위치
     * @param isUserSeek 사용자의 액션에 의해 seek되었는지 여부
     */
    fun onSeekStarted(fromPosition: Long, toPosition: Long, isUserSeek: Boolean) {}

    /**
     * seek이 종료되었을 때 불리는 메소드 입니다.
     * @param atPosition 실제 seek이 일어난 위치, 목표 시점과 다소 차이가 있을 수 있습니다.
     */
    fun onSeekFinished(atPosition: Long, seekCompleted: Boolean) {}

    /**
     * 실제 재생이 시작되었을 때 불리는 메소드로, 미디어 타입에 따라 비디오의 첫 프레임이 렌더링되었거나
     * 오디오 출력이 시작되었을 때 동작한다.
     */
    fun onPlayStarted() {}

    /**
     * Timeline 내용이 변경됐을 때 호출합니다.
     * @param isLiveWindowInDvr Live Window 정보가 Dvr 존재 여부가 변경됐는지 여부
     */
    fun onTimelineChanged(isLiveWindowInDvr: Boolean) {}

    /**
     * 미디어 재생 진행 상태를 전달하는 이벤트로 position은 현재 진행 위치를, duration은 미디어의 전체 길이를 가리킨다.
     */
    fun onProgress(position: Long, duration: Long, bufferedPosition: Long) {}

    /**
     * Player는 오디오포커스를 가지고 있다. 다른 플레이어가 오디오포커스를 가져갈 경우 일시정지 혹은 볼륨 감소 등의 이벤트를 받게 될 수 있다.
     */
    fun onAudioFocusChange(focusInfo: Int) {}

    /**
     * Player의 오디오 세션 아이디가 할당되면 호출됩니다.
     */
    fun onAudioSessionId(audioSessionId: Int) {}

    /**
     * Player의 재생 속도가 변경되면 호출됩니다.
     */
    fun onPlaybackSpeedChanged(speed: Int) {}

    /**
     * 비디오의 크기가 변경되면 호출됩니다.
     */
    fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, ratio: Float) {}

    /**
     * Audio Track의 변경 이벤트 입니다.
     */
    fun onAudioTrackChanged(audioTrack: AudioTrack) {}

    /**
     * 비디오 화질의 변경 이벤트 입니다.
     */
    fun onVideoTrackChanged(videoTrack: VideoTrack) {}

    /**
     * 멀티 트랙 설정 변경 이벤트 입니다.
     *
     * @param multiTrack 변경된 MultiTrack 설정 정보
     */
    fun onMultiTrackChanged(multiTrack: MultiTrack) {}

    /**
     * 자막에 표시될 문자열을 전달합니다. 자막 정보를 직접 표시하는 방식으로
     * 캡션을 이용할 경우 텍스트를 표시해주면 됩니다.
     *
     * @param text 자막에 표시될 문자열
     */
    fun onCueText(text: String) {}

    /**
     * 선택된 자막이 변경됐을 때 호출됩니다.
     * @param track 선택된 자막, 없는 경우 null
     */
    fun onMediaTextChanged(track: MediaText?) {}

    /**
     * Stream Event의 메타데이터 정보를 전달받습니다.
     */
    fun onMetadataChanged(metadata: List<Metadata>) {}

    /**
     * 광고 관련 이벤트를 전달받습니다.
     */
    fun onAdEvent(event: AdEvent) {}

    /**
     * 라이브 상태값을 전달받습니다.
     */
    fun onLiveStatusChanged(status: LiveStatus, event: LiveStatus?) {}

    /**
     * Live Latency가 변경되었을 경우 호출합니다.
     *
     * @param hint 현재 상태에 대한 부가 설명
     */
    fun onLiveLatencyChanged(liveLatencyMode: LiveLatencyMode, hint: String = "") {}

    /**
     * 라이브 메타데이터를 전달받습니다.
     */
    fun onLiveMetadataChanged(metadata: Any) {}

    /**
     * [Player2] [PlaybackParams]가 변경된 시점에 호출됩니다.
     *
     * @param params 변경된 playback parameter
     * @param previousParams 변경 전 playback parameter
     */
    fun onPlaybackParamsChanged(params: PlaybackParams, previousParams: PlaybackParams) {}

    /**
     * Rendering Size가 변경됐을때 호출됩니다.
     */
    fun onDimensionChanged(dimension: Dimension) {}

    /**
     * Player 내부에서 발생한 private 이벤트를 전달합니다.
     */
    fun onPrivateEvent(action: String, param: Any?) {}

    /**
     * Dispatcher still forwards this callback, so listeners that override only this method keep
     * receiving it.
     */
    @Deprecated("use [onVideoTrackChanged]")
    fun onVideoQualityChanged(videoQuality: LegacyVideoTrack) = Unit

    /**
     * 등록된 모든 Listener에 이벤트를 전달한다.
     * 전달 중에 들어온 이벤트는 큐에 쌓았다가, 전달이 끝난 뒤 main thread에서 순서대로 전달한다.
     */
    class Dispatcher @JvmOverloads constructor(private val debug: Boolean = true) : CopyOnWriteArraySet<PlayerEventListener>(), PlayerEventListener {

        /**
         * Each entry pairs the event name, used for logging and as the in-progress marker, with
         * the call to run on every listener. A LinkedList keeps firing order.
         */
        private val pendingEvents = LinkedList<Pair<String, (PlayerEventListener) -> Unit>>()
        /**
         * Empty while idle, otherwise the name of the event being delivered.
         */
        private var currentEvent = ""
        private val mainHandler = Handler(Looper.getMainLooper())
        /**
         * Start time in milliseconds of the running delivery, 0 while idle.
         */
        private var dispatchStartTime = 0L

        override fun onStateChanged(state: Player2.PlayerState) {
            dispatch("onStateChanged") { it.onStateChanged(state) }
        }

        override fun onLoaded() {
            dispatch("onLoaded") { it.onLoaded() }
        }

        override fun onRenderedFirstFrame() {
            dispatch("onRenderedFirstFrame") { it.onRenderedFirstFrame() }
        }

        override fun onError(e: PlayerError) {
            dispatch("onError") { it.onError(e) }
        }

        override fun onSeekStarted(
            fromPosition: Long,
            toPosition: Long,
            isUserSeek: Boolean
        ) {
            dispatch("onSeekStarted") { it.onSeekStarted(fromPosition, toPosition, isUserSeek) }
        }

        override fun onSeekFinished(atPosition: Long, seekCompleted: Boolean) {
            dispatch("onSeekFinished") { it.onSeekFinished(atPosition, seekCompleted) }
        }

        override fun onPlayStarted() {
            dispatch("onPlayStarted") { it.onPlayStarted() }
        }

        override fun onTimelineChanged(isLiveWindowInDvr: Boolean) {
            dispatch("onTimelineChanged") { it.onTimelineChanged(isLiveWindowInDvr) }
        }

        override fun onProgress(position: Long, duration: Long, bufferedPosition: Long) {
            dispatch("onProgress") { it.onProgress(position, duration, bufferedPosition) }
        }

        override fun onAudioFocusChange(focusInfo: Int) {
            dispatch("onAudioFocusChange") { it.onAudioFocusChange(focusInfo) }
        }

        override fun onAudioSessionId(audioSessionId: Int) {
            dispatch("onAudioSessionId") { it.onAudioSessionId(audioSessionId) }
        }

        override fun onPlaybackSpeedChanged(speed: Int) {
            dispatch("onPlaybackSpeedChanged") { it.onPlaybackSpeedChanged(speed) }
        }

        override fun onVideoSizeChanged(
            width: Int,
            height: Int,
            unappliedRotationDegrees: Int,
            ratio: Float
        ) {
            dispatch("onVideoSizeChanged") { it.onVideoSizeChanged(width, height, unappliedRotationDegrees, ratio) }
        }

        override fun onAudioTrackChanged(audioTrack: AudioTrack) {
            dispatch("onAudioTrackChanged") { it.onAudioTrackChanged(audioTrack) }
        }

        override fun onMultiTrackChanged(multiTrack: MultiTrack) {
            dispatch("onMultiTrackChanged") { it.onMultiTrackChanged(multiTrack) }
        }

        override fun onVideoTrackChanged(videoTrack: VideoTrack) {
            dispatch("onVideoTrackChanged") { it.onVideoTrackChanged(videoTrack) }
        }

        /**
         * Forwarded separately from onVideoTrackChanged. Firing one does not fire the other.
         */
        override fun onVideoQualityChanged(videoQuality: LegacyVideoTrack) {
            dispatch("onVideoQualityChanged") { it.onVideoQualityChanged(videoQuality) }
        }

        override fun onCueText(text: String) {
            dispatch("onCueText") { it.onCueText(text) }
        }

        override fun onMediaTextChanged(track: MediaText?) {
            dispatch("onMediaTextChanged") { it.onMediaTextChanged(track) }
        }

        override fun onMetadataChanged(metadata: List<Metadata>) {
            dispatch("onMetadataChanged") { it.onMetadataChanged(metadata) }
        }

        override fun onAdEvent(event: AdEvent) {
            dispatch("onAdEvent") { it.onAdEvent(event) }
        }

        override fun onLiveStatusChanged(status: LiveStatus, event: LiveStatus?) {
            dispatch("onLiveStatusChanged") { it.onLiveStatusChanged(status, event) }
        }

        override fun onLiveLatencyChanged(liveLatencyMode: LiveLatencyMode, hint: String) {
            dispatch("onLiveLatencyChanged") { it.onLiveLatencyChanged(liveLatencyMode, hint) }
        }

        override fun onLiveMetadataChanged(metadata: Any) {
            dispatch("onLiveMetadataChanged") { it.onLiveMetadataChanged(metadata) }
        }

        override fun onPlaybackParamsChanged(params: PlaybackParams, previousParams: PlaybackParams) {
            dispatch("onPlaybackParamsChanged") { it.onPlaybackParamsChanged(params, previousParams) }
        }

        override fun onDimensionChanged(dimension: Dimension) {
            dispatch("onDimensionChanged") { it.onDimensionChanged(dimension) }
        }

        override fun onPrivateEvent(action: String, param: Any?) {
            dispatch("onPrivateEvent") { it.onPrivateEvent(action, param) }
        }

        /**
         * These members only delegate to the set.
         */
        override val size: Int
            get() = super.size

        override fun contains(element: PlayerEventListener): Boolean {
            return super.contains(element)
        }

        override fun remove(element: PlayerEventListener): Boolean {
            return super.remove(element)
        }

        /**
         * Events fired while another is being delivered, usually from inside a listener callback,
         * are queued instead of delivered nested, so every listener finishes one event before it
         * sees the next and receives events in firing order. The event name must be non-empty,
         * because an empty currentEvent marks the dispatcher as idle. `delayed` only changes the
         * log text.
         */
        fun dispatch(event: String, delayed: Boolean = false, block: (PlayerEventListener) -> Unit) {
            if (currentEvent.isNotEmpty()) {
                if (debug) Logger.e(TAG, "Event delivery is being interrupted. `$event` by $currentEvent")
                // This only logs a warning when the running delivery has taken over 1000 ms. The
                // new event is still queued, never dropped.
                if (System.currentTimeMillis() - dispatchStartTime > 1000) {
                    Logger.w(TAG, "Application might not respond... can't send event `$event`")
                }
                pendingEvents.add(event to block)
                return
            }
            if (debug) Logger.e(TAG, "Dispatch ${if (delayed) "delayed " else ""} event: $event")
            currentEvent = event
            dispatchStartTime = System.currentTimeMillis()
            // CopyOnWriteArraySet iterates a snapshot, so listeners added or removed inside a
            // callback do not change who receives the current event. A listener registered twice
            // is held once.
            forEach { listener ->
                block(listener)
            }
            // The idle state must be restored before the flush is posted. Otherwise flushed events
            // would see a delivery in progress and be queued again.
            currentEvent = ""
            dispatchStartTime = 0L
            if (pendingEvents.isNotEmpty()) {
                // Queued events are flushed from a later main-looper message rather than here, so
                // the call that fired the first event returns before any queued event is
                // delivered.
                mainHandler.post {
                    flushPending()
                }
            }
        }

        fun flushPending() {
            if (debug && pendingEvents.isNotEmpty()) Logger.e(TAG, "flush... (size=${pendingEvents.size})")
            while (pendingEvents.isNotEmpty()) {
                // The queue is drained oldest first. An event fired during a flushed delivery is
                // appended and drained by this same loop. The extra flush that delivery posts then
                // finds the queue empty.
                val (event, block) = pendingEvents.poll()
                dispatch(event, true, block)
            }
        }

        fun cancelPendingFlush() {
            // This removes every callback and message on mainHandler, which here are only posted
            // flushes. Queued events stay in pendingEvents and are flushed after the next event
            // finishes delivering.
            mainHandler.removeCallbacksAndMessages(null)
        }

        companion object {
            private const val TAG = "EventListener"
        }
    }
}
