/*
 * Wraps one VideoPlayer for Compose UI. attachPlayer creates the player and registers a single
 * listener whose callbacks write snapshot-backed properties; the derived flags and playerStatus
 * recompute from playerState. The init block collects playerState in coroutineScope. On each
 * distinct state it refreshes subtitle options, track info and seek info, and starts or stops a
 * polling job that keeps position, duration and latency current while playing. Action methods
 * forward to the player through safe calls, so attachPlayer must run before loadSource for
 * anything to load.
 */
package zenvarex.player

import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.unit.IntSize
import com.naver.prismplayer.MediaEntry
import com.naver.prismplayer.Source
import com.naver.prismplayer.live.LiveStatus
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.media.MediaText
import media.createVideoPlayer
import playback.isRealtime
import player.LiveLatencyMode
import player.PlayerEventListener
import player.VideoPlayer
import player.currentVideoTrackId
import player.maxBitrate
import player.selectVideoTrack
import app.pip.PlayerSource
import app.pip.PlayerSourceMapper
import player.quality.VideoTrack
import zenvarex.player.ZenvarexSubtitle as SubtitleOption
import zenvarex.player.toZenvarexSubtitle as toSubtitleOption

@Stable
class ZenvarexPlayerManager(private val coroutineScope: CoroutineScope) {
    /**
     * The last source loadSource produced, which seekToPosition reloads. It is overwritten even
     * when the mapper returns null, so a failed mapping clears it.
     */
    private var source: Source? = null
    /**
     * The polling coroutine launched by startWatchDog. stopWatchDog cancels it but leaves the
     * reference in place.
     */
    private var job: Job? = null
    /**
     * Keeps startWatchDog from launching a second polling loop while one is already marked
     * running.
     */
    private val watchDogRunning: AtomicBoolean = AtomicBoolean(false)

    // --- Playback state ---
    var playerState by mutableStateOf(VideoPlayer.State.IDLE)
        /**
         * Only onStateChanged writes this, and the init collector reacts to each distinct value.
         */
        private set

    /**
     * Set by attachPlayer and cleared by unload. Every action reads it with ?., so calls made
     * before attach or after unload do nothing.
     */
    var player by mutableStateOf<VideoPlayer?>(null)
        private set

    // Cue text (subtitles) is updated from player callbacks
    var cueText by mutableStateOf("")
        private set

    // Selected subtitle + current options
    var subtitle by mutableStateOf(SubtitleOption.EMPTY)
        private set
    /**
     * Holds only languages listed in SubtitleLanguage, in that enum's order.
     */
    var subtitleOptions by mutableStateOf<List<SubtitleOption>>(emptyList())
        private set

    // Position / duration
    var position by mutableLongStateOf(0L)
        private set
    var duration by mutableLongStateOf(0L)
        private set

    // Wall-clock time minus the player's time shift
    var latency by mutableLongStateOf(0L)
        private set

    // Player states used by UI
    val isBuffering by derivedStateOf {
        playerState == VideoPlayer.State.LOADING ||
            playerState == VideoPlayer.State.INITIAL_BUFFERING ||
            playerState == VideoPlayer.State.BUFFERING
    }
    val isLoadedState by derivedStateOf { playerState == VideoPlayer.State.LOADED }
    val isPlaying by derivedStateOf { playerState == VideoPlayer.State.PLAYING }
    val isPaused by derivedStateOf { playerState == VideoPlayer.State.PAUSED }
    val isErrorState by derivedStateOf { playerState == VideoPlayer.State.ERROR }
    val isFinishedState by derivedStateOf { playerState == VideoPlayer.State.FINISHED }
    val isStopped by derivedStateOf { playerState == VideoPlayer.State.STOPPED }
    val isIdleState by derivedStateOf { playerState == VideoPlayer.State.IDLE }

    /**
     * The same predicate decides in onStateUpdated whether subtitles are refreshed or cue text is
     * cleared.
     */
    val isActive by derivedStateOf { playerState.isActive }

    var hasSubtitles by mutableStateOf(false)
        private set
    var isLowLatency by mutableStateOf(false)
        private set
    /**
     * Renames the JVM setter, because the default name setMuted(Boolean) would clash with the
     * public setMuted function below.
     */
    @set:JvmName("updateIsMuted")
    var isMuted by mutableStateOf(false)
        private set
    var isLive by mutableStateOf(false)
        private set
    /**
     * Recomputed by updateSeekable and forced false when the live status changes to ENDED.
     */
    var isSeekable by mutableStateOf(false)
        private set

    // Resolution
    var selectedResolutionLabel by mutableStateOf("video_auto")
        private set
    var resolutionOptions by mutableStateOf<List<ResolutionOption>>(emptyList())
        private set
    var currentResolution by mutableStateOf(ResolutionOption.EMPTY)
        private set

    val playerStatus by derivedStateOf { toPlaybackStatus(playerState) }

    var videoSize by mutableStateOf(IntSize.Zero)
        private set

    /**
     * Registered in attachPlayer and removed in unload. Callbacks only write state; the reactions
     * to state changes live in the init collector.
     */
    private val playerListener = object : PlayerEventListener {
        override fun onCueText(text: String) {
            super.onCueText(text)
            cueText = text
        }

        override fun onLiveLatencyChanged(
            liveLatencyMode: LiveLatencyMode,
            hint: String,
        ) {
            super.onLiveLatencyChanged(liveLatencyMode, hint)
            // Seekability depends on isLowLatency, so it is recomputed right after the mode
            // changes.
            isLowLatency = liveLatencyMode == LiveLatencyMode.LOW_LATENCY
            updateSeekable()
        }

        override fun onLiveStatusChanged(
            status: LiveStatus,
            newStatus: LiveStatus?,
        ) {
            super.onLiveStatusChanged(status, newStatus)
            // This only turns seeking off; a later refreshPlayerInfo can turn it back on.
            if (newStatus == LiveStatus.ENDED && isSeekable) {
                isSeekable = false
            }
        }

        override fun onMediaTextChanged(mediaText: MediaText?) {
            super.onMediaTextChanged(mediaText)
            // A null media text leaves the previous selection in place. Deselection goes through
            // selectSubtitle(""), which sets EMPTY directly.
            if (mediaText != null) {
                subtitle = mediaText.toSubtitleOption()
            }
        }

        override fun onProgress(
            position: Long,
            duration: Long,
            bufferedPosition: Long,
        ) {
            this@ZenvarexPlayerManager.position = position
            this@ZenvarexPlayerManager.duration = duration
            // For example, now = 1_000_000 and timeShift = 999_000 give a latency of 1_000.
            latency = System.currentTimeMillis() - (player?.timeShift ?: 0L)
        }

        override fun onStateChanged(state: VideoPlayer.State) {
            playerState = state
        }

        override fun onVideoSizeChanged(
            width: Int,
            height: Int,
            unappliedRotationDegrees: Int,
            pixelWidthHeightRatio: Float,
        ) {
            videoSize = IntSize(width, height)
        }

        override fun onVideoTrackChanged(videoTrack: VideoTrack) {
            // The id is read back from the player; the callback's videoTrack argument is not used.
            selectedResolutionLabel = player?.currentVideoTrackId() ?: ""
        }
    }

    init {
        snapshotFlow { playerState }
            .distinctUntilChanged()
            .onEach { state ->
                onStateUpdated(state)
                // onStateUpdated has already run by this point, so subtitle options are current
                // before the info refresh.
                when (state) {
                    VideoPlayer.State.LOADED -> refreshPlayerInfo()
                    VideoPlayer.State.PLAYING -> {
                        // A source loaded to play at once can pass LOADED before this collector
                        // sees it, so what it can do (seek) is read again as it plays.
                        refreshPlayerInfo()
                        startWatchDog()
                    }
                    VideoPlayer.State.FINISHED -> {
                        // Position and duration are both pinned to the content duration so
                        // progress shows the end. Then the subtitle is deselected and playback
                        // paused.
                        position = player?.contentDuration ?: 0L
                        duration = player?.contentDuration ?: 0L
                        player?.selectMediaText(null)
                        player?.pause()
                        cueText = ""
                        stopWatchDog()
                    }
                    else -> stopWatchDog()
                }
            }
            .launchIn(coroutineScope)
    }

    companion object {
        /**
         * Converts a speed factor to the player's integer percent, e.g. 1.25f becomes 125.
         */
        const val SPEED_TO_PERCENT = 100
        const val WATCHDOG_INTERVAL_MS: Long = 100L
        const val AUTO_LABEL: String = "Auto"
    }

    // Actions
    fun play() {
        player?.play()
    }
    fun pause() {
        player?.pause()
    }
    fun stopPlayer() {
        player?.stop()
    }
    fun replay() {
        player?.replay()
    }
    fun release() {
        player?.release()
    }

    /**
     * The listener is removed before unloading, so callbacks fired during unload no longer reach
     * this manager. playerState and the other fields keep their last values.
     */
    fun unload() {
        player?.removeEventListener(playerListener)
        stopWatchDog()
        player?.unload()
        player = null
    }

    // Reloads the last source and seeks once it is loaded
    fun seekToPosition(positionInMillis: Long = 0L) {
        // Does nothing without a stored source. A position of 0 skips the seek, the seek runs only
        // if the state is LOADED when whenLoaded fires, and play is requested immediately after
        // load.
        source?.let {
            player?.load(it) {
                if (positionInMillis > 0) {
                    whenLoaded { prismPlayer, _ ->
                        if (prismPlayer.state == VideoPlayer.State.LOADED) {
                            seekToMillis(positionInMillis)
                        }
                    }
                }
            }
            player?.play()
        }
    }
    fun seekToMillis(millis: Long): Boolean {
        // Returns false when no player is attached.
        return player?.seekTo(millis) ?: false
    }
    /**
     * For example, position 50_000 with seconds = -10 targets 40_000. With seconds = 30 and
     * duration 60_000, the target 80_000 is clamped to 60_000, and a negative duration is treated
     * as 0.
     */
    fun seekRelative(seconds: Long): Boolean {
        val currentPlayer = player ?: return false
        if (isSeekable && playerState != VideoPlayer.State.FINISHED) {
            val maxPosition = max(0L, currentPlayer.duration)
            val target = currentPlayer.currentPosition + TimeUnit.SECONDS.toMillis(seconds)
            return seekToMillis(target.coerceIn(0L, maxPosition))
        }
        return false
    }
    fun setMuted(mute: Boolean) {
        // Volume is set to 0 or 1, and isMuted is updated even when there is no player.
        player?.setVolume(if (mute) 0.0f else 1.0f)
        isMuted = mute
    }

    /**
     * Disabling selects REDUCED_LATENCY. isLowLatency is not set here; it follows the
     * onLiveLatencyChanged callback.
     */
    fun setLatencyMode(enabled: Boolean) {
        player?.setLiveLatencyMode(
            if (enabled) {
                LiveLatencyMode.LOW_LATENCY
            } else {
                LiveLatencyMode.REDUCED_LATENCY
            },
        )
    }

    fun setPlaybackSpeed(speed: Float) {
        player?.setPlaybackSpeed((speed * SPEED_TO_PERCENT).roundToInt())
    }

    /**
     * The option's trackId must exist among the player's video tracks and also match a stream
     * found by findTrack. If either lookup fails, the label, selection and currentResolution all
     * stay unchanged.
     */
    fun changeResolution(resolutionOption: ResolutionOption) {
        coroutineScope.launch {
            withContext(Dispatchers.Default) {
                val tracks = player?.videoTrackGroups?.flatMap { it.tracks } ?: return@withContext
                val track = tracks.firstOrNull { it.id == resolutionOption.trackId }
                if (track != null) {
                    val stream = player?.let { findTrack(it, resolutionOption.trackId) }
                    if (stream != null) {
                        selectedResolutionLabel = stream.trackId()
                        player?.selectVideoTrack(stream.trackId())
                        currentResolution = resolutionOption
                    }
                }
            }
        }
    }

    /**
     * If the mapper returns null, nothing is loaded. When autoPlay is true, play is requested
     * right after load, and the optional seek waits in whenLoaded as in seekToPosition.
     */
    fun loadSource(
        playerSource: PlayerSource,
        autoPlay: Boolean = true,
        positionInMillis: Long = 0L,
    ) {
        val newSource = PlayerSourceMapper.toPlayerSource(playerSource)
        if (newSource != null) {
            player?.load(newSource) {
                if (positionInMillis > 0) {
                    whenLoaded { prismPlayer, _ ->
                        if (prismPlayer.state == VideoPlayer.State.LOADED) {
                            seekToMillis(positionInMillis)
                        }
                    }
                }
            }
            if (autoPlay) {
                player?.play()
            }
        }
        source = newSource
    }

    // Polls position, duration and latency while playing
    private suspend fun startWatchDog() {
        if (watchDogRunning.get()) return
        watchDogRunning.set(true)
        job = coroutineScope.launch {
            while (true) {
                if ((player?.duration ?: 0L) > 0L) {
                    position = player?.currentPosition ?: 0L
                    duration = player?.duration ?: 0L
                }
                latency = System.currentTimeMillis() - (player?.timeShift ?: 0L)
                delay(WATCHDOG_INTERVAL_MS)
            }
        }
    }

    private fun stopWatchDog() {
        // Resets the flag only if it was set, then cancels the loop.
        watchDogRunning.compareAndSet(true, false)
        job?.cancel()
    }

    // Creates the player and wires its callbacks
    fun attachPlayer() {
        // Assigning player replaces any previous instance; callers pair this with unload.
        player = createVideoPlayer()
        player?.addEventListener(playerListener)
    }

    /**
     * Runs on LOADED and PLAYING, and returns early while the player has no media.
     */
    private fun refreshPlayerInfo() {
        val media = player?.media ?: return
        selectedResolutionLabel = player?.currentVideoTrackId() ?: ""
        // Subtitles count as available when any stream set is a text set.
        hasSubtitles = media.streamSets().any { it.isText() }
        isLowLatency = player?.liveLatencyMode == LiveLatencyMode.LOW_LATENCY
        isLive = media.isLive()
        resolutionOptions = buildResolutionOptions()
        // Falls back from the option matching the current track, to the first option, then to
        // EMPTY.
        currentResolution = resolutionOptions.firstOrNull { it.trackId == selectedResolutionLabel }
            ?: resolutionOptions.firstOrNull()
            ?: ResolutionOption.EMPTY
        // Called last because updateSeekable reads isLowLatency, which is assigned just above.
        updateSeekable()
    }

    private fun updateSeekable() {
        val media = player?.media ?: return
        // Parsed as (not realtime and not low latency) or not media.isLive(). In that case the result
        // follows media.isSeekable(); otherwise seeking is always off.
        isSeekable = if (!isRealtime(player) && !isLowLatency || !media.isLive()) media.isSeekable() else false
    }

    /**
     * An empty id deselects. An unknown language leaves the current selection unchanged, and
     * subtitle itself is updated later by onMediaTextChanged.
     */
    fun selectSubtitle(languageId: String) {
        if (languageId.isEmpty()) {
            player?.selectMediaText(null)
            subtitle = SubtitleOption.EMPTY
            return
        }
        val texts = player?.mediaTexts ?: return
        val mediaText = texts.firstOrNull { it.language == languageId }
        if (mediaText != null) {
            player?.selectMediaText(mediaText)
        }
    }

    private fun onStateUpdated(state: VideoPlayer.State) {
        // On each active state, the stored subtitle is re-selected and the option list rebuilt.
        // Any inactive state clears the cue text.
        if (state.isActive) {
            if (subtitle != SubtitleOption.EMPTY) {
                selectSubtitle(subtitle.languageId)
            }
            subtitleOptions = player?.mediaTexts
                ?.map { it.toSubtitleOption() }
                ?.let { filterSubtitles(it) }
                ?: emptyList()
        } else {
            cueText = ""
        }
    }

    // Helpers

    private fun buildResolutionOptions(): List<ResolutionOption> {
        // Tracks come from enabled groups only, and distinctBy keeps the first track for each
        // label.
        val options = ArrayList<ResolutionOption>()
        val selectedTrackId = player?.currentVideoTrackId() ?: "video_auto"
        val tracks = player?.videoTrackGroups
            ?.asSequence()
            ?.filter { !it.isDisabled }
            ?.flatMap { group ->
                val maxBitrate = player?.maxBitrate() ?: 0L
                // Tracks above the bitrate cap are dropped unless currently selected
                group.tracks.filter { track ->
                    maxBitrate <= 0L || track.bitrate <= maxBitrate ||
                        (selectedTrackId.isNotEmpty() && track.id == selectedTrackId)
                }
            }
            ?.distinctBy { it.label }
            ?.toList()
        if (!tracks.isNullOrEmpty()) {
            for (track in tracks) {
                // The "video_auto" track is shown as "Auto", and other labels are upper-cased,
                // e.g. "720p" becomes "720P".
                var label = if (track.id == "video_auto") {
                    AUTO_LABEL
                } else {
                    track.label.uppercase(Locale.getDefault())
                }
                if (label.isEmpty() && tracks.size == 1) {
                    label = track.label.lowercase(Locale.US)
                }
                options.add(ResolutionOption(label, track.id))
            }
            // Without a 1080P entry, the 720P entry is listed once more as 1080P
            if (options.firstOrNull { it.name.equals("1080P", ignoreCase = true) } == null) {
                val index = options.indexOfFirst { it.name.equals("720P", ignoreCase = true) }
                if (index >= 0) {
                    // For example, ["Auto","720P","480P"] becomes ["Auto","1080P","720P","480P"],
                    // with both the 1080P and 720P entries pointing to the 720P track id.
                    options.add(index, options[index].copy(name = "1080P"))
                }
            }
        }
        return options
    }

    /**
     * Output order follows SubtitleLanguage.entries rather than the input order. Only the first
     * option per language is kept, and languages outside the enum are dropped.
     */
    private fun filterSubtitles(list: List<SubtitleOption>): List<SubtitleOption> {
        val result = ArrayList<SubtitleOption>()
        for (lang in SubtitleLanguage.entries) {
            val option = list.firstOrNull { it.languageId == lang.code }
            if (option != null) {
                result.add(option)
            }
        }
        return result
    }

    /**
     * Searches only the first stream set. An exact trackId match wins; otherwise only "video_auto"
     * falls back to height. With the default targetHeight of 0, the fallback picks the lowest
     * height, and streams without a VideoTrack count as height 0.
     */
    private fun findTrack(
        player: VideoPlayer,
        targetLabel: String,
        targetHeight: Int = 0,
    ): MediaEntry? {
        val streams = player.media?.streamSets()?.firstOrNull()?.streams() ?: return null
        streams.firstOrNull { it.trackId() == targetLabel }?.let { return it }
        if (targetLabel != "video_auto") return null
        // For "Auto", prefer the stream closest to the target height
        return streams.minByOrNull { abs(((it.track as? VideoTrack)?.height ?: 0) - targetHeight) }
    }

    /**
     * Both buffering states map to BUFFERING_SOURCE, and any state not listed maps to IDLE.
     */
    private fun toPlaybackStatus(state: VideoPlayer.State): ZenvarexPlayerStatus =
        when (state) {
            VideoPlayer.State.IDLE -> ZenvarexPlayerStatus.IDLE
            VideoPlayer.State.LOADING -> ZenvarexPlayerStatus.LOADING_SOURCE
            VideoPlayer.State.LOADED -> ZenvarexPlayerStatus.LOADED_SOURCE
            VideoPlayer.State.INITIAL_BUFFERING,
            VideoPlayer.State.BUFFERING,
            -> ZenvarexPlayerStatus.BUFFERING_SOURCE
            VideoPlayer.State.PLAYING -> ZenvarexPlayerStatus.PLAYING
            VideoPlayer.State.PAUSED -> ZenvarexPlayerStatus.PAUSED
            VideoPlayer.State.FINISHED -> ZenvarexPlayerStatus.FINISHED
            VideoPlayer.State.STOPPED -> ZenvarexPlayerStatus.STOPPED
            VideoPlayer.State.ERROR -> ZenvarexPlayerStatus.ERROR
            else -> ZenvarexPlayerStatus.IDLE
        }
}
