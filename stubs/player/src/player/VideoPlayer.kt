// STAND-IN for the player SDK's core (its AAR is not in the tree and no registry serves it): the
// player interface as the app's classes call it. The work is done by player.ExoVideoPlayer on
// androidx.media3 ExoPlayer.
package player

import app.media.MediaText
import com.naver.prismplayer.Media
import com.naver.prismplayer.Source
import player.quality.TrackGroup
import player.quality.VideoTrack

interface VideoPlayer {
    enum class State {
        IDLE, LOADING, LOADED, INITIAL_BUFFERING, BUFFERING, PLAYING, PAUSED, FINISHED, STOPPED, ERROR;

        /** A source is loaded and can be played, paused or sought. */
        val isActive: Boolean get() = this in LOADED..PAUSED
    }

    val state: State
    /** The source given to the last load (null after unload). */
    val source: Source?
    /** The loaded media (null until the source is loaded). */
    val media: Media?
    /** The cause of [State.ERROR]. */
    val error: Throwable?
    val currentPosition: Long
    val duration: Long
    val contentDuration: Long
    /** Wall-clock time of the current position of a live stream, 0 otherwise. */
    val timeShift: Long
    val liveLatencyMode: LiveLatencyMode
    val videoTrackGroups: List<TrackGroup<VideoTrack>>
    val mediaTexts: List<MediaText>
    /** Id of the selected video track ("video_auto" while the player chooses); setting it selects one. */
    var videoTrackId: String?
    /** Bitrate cap for video tracks, 0 for none. */
    val videoBitrateLimit: Long

    fun load(source: Source, options: LoadOption.() -> Unit = {})
    fun play()
    fun pause()
    fun stop()
    fun replay()
    fun unload()
    fun release()
    fun seekTo(positionMs: Long): Boolean
    fun setVolume(volume: Float)
    fun setPlaybackSpeed(percent: Int)
    fun setLiveLatencyMode(mode: LiveLatencyMode)
    fun selectMediaText(mediaText: MediaText?)
    fun addEventListener(listener: PlayerEventListener)

    /** What the source tells of the media (title, author line), from the start of its load. */
    fun sourceMeta(): Media.Meta? = source?.meta()

    fun removeEventListener(listener: PlayerEventListener)

    /** Options of one load: callbacks run once the source is loaded. */
    class LoadOption {
        internal val onLoaded = ArrayList<(VideoPlayer, Media) -> Unit>()

        /** Runs [block] once the media is loaded. */
        fun whenLoaded(block: (VideoPlayer, Media) -> Unit) {
            onLoaded += block
        }
    }
}
