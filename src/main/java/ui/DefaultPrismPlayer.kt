/*
 * Holds player state in plain properties and answers the player interface without driving any
 * media pipeline. Playback control only flips flags: play and pause set playing, and seekPosition
 * stores a position that the position and snapshot getters all read back. playSource stores the
 * source, seekTo hands that stored source back to playSource, and release and stop both clear it
 * through resetState. The listener, interceptor and extra methods keep nothing and return fixed
 * results.
 */
package ui

import android.view.Surface
import app.analytics2.AnalyticsListener
import app.analytics2.PlayerProperties
import app.media.MediaText
import app.media.MultiTrack
import app.metadata.Metadata
import app.metadata.MetadataProvider
import com.naver.prismplayer.DrmSupport
import com.naver.prismplayer.LoadOption
import com.naver.prismplayer.Media
import com.naver.prismplayer.MediaLoader
import com.naver.prismplayer.MediaSource
import com.naver.prismplayer.live.LiveProvider
import com.naver.prismplayer.live.LiveStatus
import player.ad.AdController
import player.quality.AudioTrack
import player.quality.LegacyVideoTrack
import player.quality.TrackGroup
import player.quality.VideoTrack
import player.render.AudioSink
import player.render.Decoder
import player.render.MediaCodecs
import player.render.Renderer
import player.render.VideoSink
import player.track.TrackFormats
import player.track.TrackInfo

/** A [Player2] that only keeps the values it is given and does no playback of its own. */
open class PrismPlayer : Player2 {
    override var source: MediaSource? = null

    override var videoTrack: VideoTrack? = null

    override var legacyVideoTrack: LegacyVideoTrack? = null

    override var audioTrack: AudioTrack? = null

    override var multiTrack: MultiTrack? = null

    override var mediaText: MediaText? = null

    override var adListener: AdController.AdListener? = null

    override var playbackListener: PlaybackListener? = null

    override var loadOptions: Set<LoadOption>? = null

    override var surface: Surface? = null

    /**
     * playing is changed only by play, pause and resetState.
     */
    override var playing: Boolean = false

    /**
     * currentPosition backs positionNow, positionMillis and playbackSnapshotPosition, so all three
     * always report the same value; within this class only seekPosition writes it.
     */
    override var currentPosition: Long = 0L

    /**
     * duration is what totalDuration returns; no method in this class sets it.
     */
    override var duration: Long = 0L

    override var timeShift: Long = 0L

    override var startTimeMillis: Int? = null

    override var endTimeMillis: Int? = null

    override var autoPlay: Boolean = true

    override var bufferSize: Int = 100

    override var playbackSpeed: Float = 1.0f

    override var exception: PlayerException? = null

    override var scheduler: Scheduler? = null

    override var drmSupport: DrmSupport? = null

    override var playbackParams: PlaybackParams? = null

    override var trackTypes: Set<TrackInfo>? = null

    override var frameSink: FrameSink? = null

    override var formats: Array<TrackFormats.TrackFormat>? = null

    override var renderer: Renderer? = null

    override var mediaCodecs: MediaCodecs? = null

    override var audioSink: AudioSink? = null

    override var videoSink: VideoSink? = null

    override var decoder: Decoder? = null

    /**
     * Starts as an empty insertion-ordered map; setExtra and setExtraWithFlag do not write into
     * it.
     */
    override var extras: MutableMap<String, Any> = LinkedHashMap()

    override var playerProperties: PlayerProperties = PlayerProperties.create()

    override var liveProvider: LiveProvider? = null

    override var liveStatus: LiveStatus? = null

    override var metadata: List<Metadata> = emptyList()

    override var metadataProvider: MetadataProvider? = null

    override var prepared: Boolean = false

    override var shouldPlay: Boolean = true

    override var updatedAt: Long = 0L

    override var media: Media? = null

    /**
     * Starts at IDLE, and no method in this class moves it to another state.
     */
    override var state: Player2.PlayerState = Player2.PlayerState.IDLE

    override var videoTrackGroups: MutableList<TrackGroup<VideoTrack>> = ArrayList()

    override var legacyVideoTracks: List<LegacyVideoTrack> = emptyList()
    /**
     * Declared val, so unlike the other lists it cannot be replaced through this property and
     * stays empty.
     */
    override val audioTrackGroups: List<TrackGroup<AudioTrack>> = emptyList()
    override var multiTracks: List<MultiTrack> = emptyList()
    override var mediaTexts: List<MediaText> = emptyList()
    override var latencyMode: LiveLatencyMode = LiveLatencyMode.REDUCED_LATENCY

    override val positionNow: Long
        get() = currentPosition

    override val positionMillis: Long
        get() = currentPosition

    override val playbackSnapshotPosition: Long
        get() = currentPosition

    override val totalDuration: Long
        get() = duration

    /**
     * Returns null, so there is no snapshot to restore; applySnapshot returns false for any input,
     * null included.
     */
    override fun snapshot(): PlayerSnapshot? {
        return null
    }

    override fun applySnapshot(snapshot: PlayerSnapshot?): Boolean {
        return false
    }

    /**
     * Reports success without keeping the listener, so a later remove also returns true and the
     * listener gets no analytics events from this class.
     */
    override fun addAnalyticsListener(analyticsListener: AnalyticsListener): Boolean {
        return true
    }

    override fun removeAnalyticsListener(analyticsListener: AnalyticsListener): Boolean {
        return true
    }

    override fun setExtra(name: String, value: Any?) {
    }

    override fun setExtraWithFlag(
        name: String,
        value: Any?,
        flag: Boolean
    ) {
    }

    override fun addInterceptor(interceptor: HttpInterceptor) {
    }

    override fun removeInterceptor(interceptor: HttpInterceptor) {
    }

    override fun addErrorInterceptor(interceptor: ErrorInterceptor) {
    }

    override fun removeErrorInterceptor(interceptor: ErrorInterceptor) {
    }

    override fun onError(cause: Throwable) {
    }

    /**
     * Returns true for any listener, including a duplicate or one never added, and keeps no
     * reference to it.
     */
    override fun addListener(listener: PlayerListener): Boolean {
        return true
    }

    override fun removeListener(listener: PlayerListener): Boolean {
        return true
    }

    /**
     * Only stores the source: loader is ignored and playing, currentPosition and state are left
     * unchanged.
     */
    override fun playSource(
        source: MediaSource,
        loader: MediaLoader?
    ) {
        this.source = source
    }

    // Plays the current source again, if there is one
    override fun seekTo(timeMs: Long): Boolean {
        // timeMs is not used: with a source set, seekTo(5000) passes the same source to playSource
        // again and returns true while currentPosition keeps its old value; with no source it
        // returns false.
        source?.let {
            playSource(it, null)
            return true
        }
        return false
    }

    override fun seekPosition(position: Long): Boolean {
        // Stored as given with no clamping, so a negative value or one past duration is kept and
        // returned by the position getters.
        currentPosition = position
        return true
    }

    override fun play(): Boolean {
        playing = true
        return true
    }

    override fun pause() {
        playing = false
    }

    /**
     * After release or stop the source is null, so seekTo returns false until playSource is called
     * again.
     */
    override fun release() {
        resetState()
    }

    override fun stop() {
        resetState()
    }

    /**
     * Clears only source and playing; currentPosition, duration, tracks, listeners and extras keep
     * their values.
     */
    fun resetState() {
        source = null
        playing = false
    }
}
