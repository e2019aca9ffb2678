package player

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.pip.PlayerSource
import zenvarex.player.ResolutionOption
import zenvarex.player.ZenvarexPlayerManager

/**
 * The call screen's player, over the app's [ZenvarexPlayerManager]: prepares a call's stream, and
 * offers what the call's menus change (resolution, realtime latency, sound) and what the VOD's
 * controls read (position, duration, seek).
 */
@Stable
class CallPlayer(private val manager: ZenvarexPlayerManager) {
    /** The address of the stream prepared last. */
    var streamUrl: String? by mutableStateOf(null)
        private set

    /** The player core plays live streams at a low latency on request. */
    val isRealtimeSupported: Boolean get() = manager.player != null
    var isRealtimeOn: Boolean by mutableStateOf(false)
        private set
    val isSoundOn: Boolean get() = !manager.isMuted

    val isPlaying: Boolean get() = manager.isPlaying
    val isBuffering: Boolean get() = manager.isBuffering
    val isPaused: Boolean get() = manager.isPaused
    val isFinished: Boolean get() = manager.isFinishedState
    val isError: Boolean get() = manager.isErrorState
    val position: Long get() = manager.position
    val duration: Long get() = manager.duration

    val currentResolution: ResolutionOption get() = manager.currentResolution
    val resolutions: List<ResolutionOption> get() = manager.resolutionOptions

    fun initialize() {
        if (manager.player == null) manager.attachPlayer()
    }

    /** Loads [source] and, with [autoPlay], plays it from [position] ms. */
    fun prepare(source: PlayerSource, autoPlay: Boolean, position: Long) {
        initialize()
        streamUrl = (source as? PlayerSource.Uri)?.streamUrl
        manager.loadSource(source, autoPlay, position)
    }

    fun play() = manager.play()

    fun pause() = manager.pause()

    fun seekTo(position: Long) = manager.seekToMillis(position)

    fun setRealtime(isOn: Boolean) {
        isRealtimeOn = isOn
        manager.setLatencyMode(isOn)
    }

    fun setSound(isOn: Boolean) = manager.setMuted(!isOn)

    fun selectResolution(resolution: ResolutionOption) = manager.changeResolution(resolution)

    /** Stops and frees the player; [initialize] makes a new one. */
    fun release() {
        val player = manager.player
        manager.unload()
        player?.release()
    }
}
