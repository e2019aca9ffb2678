// STAND-IN for the player SDK's core: a VideoPlayer that hands the work to androidx.media3 ExoPlayer.
// The source's address is prepared and played; ExoPlayer's tracks become the video qualities and
// subtitles; its states, position and errors are reported to the listeners. Runs on the main looper.
// Audio focus is ExoPlayer's: playing requests it, losing it pauses. Other threads may use it too:
// their commands are posted to the main looper and their reads answer from the last values seen there.
package player

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.CueGroup
import androidx.media3.exoplayer.ExoPlayer
import app.media.MediaText
import app.util.MimeTypes
import com.naver.prismplayer.MediaEntry
import com.naver.prismplayer.Media
import com.naver.prismplayer.Source
import java.util.concurrent.CopyOnWriteArraySet
import player.quality.TrackGroup
import player.quality.VideoTrack

class ExoVideoPlayer(context: Context) : VideoPlayer {
    private val exo: ExoPlayer = ExoPlayer.Builder(context.applicationContext)
        .setAudioAttributes(AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).build(), /* handleAudioFocus= */ true)
        .build()
    private val handler = Handler(exo.applicationLooper)
    private val listeners = CopyOnWriteArraySet<PlayerEventListener>()
    override var source: Source? = null
        private set
    private var pendingOptions: VideoPlayer.LoadOption? = null
    private var stopped = false
    private var started = false

    override var state: VideoPlayer.State = VideoPlayer.State.IDLE
        private set(value) {
            if (field == value) return
            field = value
            listeners.forEach { it.onStateChanged(value) }
        }
    override var media: Media? = null
        private set
    override var error: Throwable? = null
        private set
    override val currentPosition: Long get() = read(0) { exo.currentPosition }
    override val duration: Long get() = read(1) { exo.duration.orZero() }
    override val contentDuration: Long get() = read(2) { exo.contentDuration.orZero() }
    override val timeShift: Long get() = read(3) { liveTimeShift() }
    private fun liveTimeShift(): Long {
        if (!exo.isCurrentMediaItemLive) return 0L
        val window = exo.currentTimeline.takeIf { !it.isEmpty }
            ?.getWindow(exo.currentMediaItemIndex, androidx.media3.common.Timeline.Window())
            ?: return 0L
        return window.windowStartTimeMs.orZero() + exo.currentPosition
    }
    override var liveLatencyMode: LiveLatencyMode = LiveLatencyMode.DEFAULT
        private set
    override var videoTrackGroups: List<TrackGroup<VideoTrack>> = emptyList()
        private set
    override var mediaTexts: List<MediaText> = emptyList()
        private set
    private var selectedVideoId: String? = null
    override var videoTrackId: String?
        get() = selectedVideoId
        set(value) {
            selectedVideoId = value
            // Callers may select from a worker thread; ExoPlayer is used on its own looper only.
            if (Looper.myLooper() == exo.applicationLooper) applyVideoSelection(value)
            else handler.post { applyVideoSelection(value) }
        }
    override val videoBitrateLimit: Long
        get() = read(4) { bitrateLimit() }
    private fun bitrateLimit(): Long = exo.trackSelectionParameters.maxVideoBitrate.let { if (it == Int.MAX_VALUE) 0L else it.toLong() }

    private val exoListener = object : Player.Listener {
        override fun onEvents(player: Player, events: Player.Events) {
            updateState()
            handler.removeCallbacks(tick)
            tick.run()
        }

        override fun onPlayerError(e: PlaybackException) {
            fail(e)
        }

        override fun onTracksChanged(tracks: Tracks) {
            readTracks(tracks)
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int,
        ) {
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                listeners.forEach { it.onProgress(exo.currentPosition, duration, exo.bufferedPosition) }
            }
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            listeners.forEach {
                it.onVideoSizeChanged(videoSize.width, videoSize.height, 0, videoSize.pixelWidthHeightRatio)
            }
        }

        override fun onCues(cueGroup: CueGroup) {
            val text = cueGroup.cues.mapNotNull { it.text }.joinToString("\n")
            listeners.forEach { it.onCueText(text) }
        }
    }

    init {
        exo.addListener(exoListener)
    }

    /** The values other threads read: refreshed on each event, and every 100 ms while playing. */
    @Volatile private var seen = LongArray(5)
    private val tick: Runnable = Runnable {
        seen = longArrayOf(exo.currentPosition, exo.duration.orZero(), exo.contentDuration.orZero(), liveTimeShift(), bitrateLimit())
        if (exo.isPlaying) handler.postDelayed(tick, 100)
    }

    private fun onPlayerThread() = Looper.myLooper() == exo.applicationLooper

    private inline fun read(index: Int, value: () -> Long): Long = if (onPlayerThread()) value() else seen[index]

    private fun onPlayer(block: () -> Unit) {
        if (onPlayerThread()) block() else handler.post(block)
    }

    override fun load(source: Source, options: VideoPlayer.LoadOption.() -> Unit) {
        reset()
        this.source = source
        pendingOptions = VideoPlayer.LoadOption().apply(options)
        val url = source.playbackUrl()
        if (url == null) {
            fail(IllegalArgumentException("the source names no media address"))
            return
        }
        try {
            // A stream type with no media3 module in the build (HLS) fails here.
            exo.setMediaItem(MediaItem.Builder().setUri(url).setMimeType(mimeTypeOf(url)).build())
        } catch (e: IllegalStateException) {
            fail(e)
            return
        }
        exo.playWhenReady = false
        exo.prepare()
        state = VideoPlayer.State.LOADING
    }

    override fun play() = onPlayer {
        if (state == VideoPlayer.State.FINISHED) exo.seekTo(0L)
        if (stopped && exo.mediaItemCount > 0) exo.prepare()
        stopped = false
        started = true
        exo.play()
    }

    override fun pause() = onPlayer {
        exo.pause()
    }

    override fun stop() = onPlayer {
        exo.stop()
        stopped = true
        updateState()
    }

    override fun replay() = onPlayer {
        exo.seekTo(0L)
        play()
    }

    override fun unload() = onPlayer {
        reset()
        state = VideoPlayer.State.IDLE
    }

    override fun release() = onPlayer {
        handler.removeCallbacks(tick)
        exo.release()
        listeners.clear()
    }

    override fun seekTo(positionMs: Long): Boolean {
        if (media?.isSeekable() != true) return false
        onPlayer { exo.seekTo(positionMs) }
        return true
    }

    override fun setVolume(volume: Float) = onPlayer {
        exo.volume = volume
    }

    override fun setPlaybackSpeed(percent: Int) = onPlayer {
        exo.setPlaybackSpeed(percent / 100f)
    }

    override fun setLiveLatencyMode(mode: LiveLatencyMode) = onPlayer {
        liveLatencyMode = mode
        exo.currentMediaItem?.let { item ->
            if (exo.isCurrentMediaItemLive) {
                val live = item.liveConfiguration.buildUpon().setTargetOffsetMs(mode.targetOffsetMs).build()
                exo.replaceMediaItem(exo.currentMediaItemIndex, item.buildUpon().setLiveConfiguration(live).build())
            }
        }
        listeners.forEach { it.onLiveLatencyChanged(mode, "") }
    }

    override fun selectMediaText(mediaText: MediaText?) = onPlayer {
        val builder = exo.trackSelectionParameters.buildUpon().clearOverridesOfType(C.TRACK_TYPE_TEXT)
        val group = mediaText?.let { findGroup(C.TRACK_TYPE_TEXT, it.id) }
        if (group == null) {
            builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
        } else {
            builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                .addOverride(TrackSelectionOverride(group.first.mediaTrackGroup, group.second))
        }
        exo.trackSelectionParameters = builder.build()
        listeners.forEach { it.onMediaTextChanged(mediaText?.takeIf { group != null }) }
    }

    override fun addEventListener(listener: PlayerEventListener) {
        listeners += listener
    }

    override fun removeEventListener(listener: PlayerEventListener) {
        listeners -= listener
    }

    private fun reset() {
        exo.stop()
        exo.clearMediaItems()
        exo.trackSelectionParameters = exo.trackSelectionParameters.buildUpon().clearOverrides().build()
        source = null
        media = null
        error = null
        stopped = false
        started = false
        videoTrackGroups = emptyList()
        mediaTexts = emptyList()
        selectedVideoId = null
    }

    private fun fail(e: Throwable) {
        error = e
        listeners.forEach { it.onError(e) }
        updateState()
    }

    /** Maps ExoPlayer's state to the player's; the first READY loads the media (LOADED first). */
    private fun updateState() {
        if (error != null) {
            state = VideoPlayer.State.ERROR
            return
        }
        if (stopped) {
            state = VideoPlayer.State.STOPPED
            return
        }
        val source = this.source ?: return
        when (exo.playbackState) {
            Player.STATE_IDLE -> return
            Player.STATE_ENDED -> {
                state = VideoPlayer.State.FINISHED
                return
            }
        }
        if (media == null) {
            if (exo.playbackState != Player.STATE_READY) return
            val loaded = Media(source, streamSets(), exo.isCurrentMediaItemLive, exo.isCurrentMediaItemSeekable)
            media = loaded
            state = VideoPlayer.State.LOADED
            pendingOptions?.onLoaded?.forEach { it(this, loaded) }
            pendingOptions = null
        }
        state = when {
            exo.playbackState == Player.STATE_BUFFERING && exo.playWhenReady ->
                if (exo.isPlaying || started && exo.currentPosition > 0) VideoPlayer.State.BUFFERING
                else VideoPlayer.State.INITIAL_BUFFERING
            exo.playWhenReady -> VideoPlayer.State.PLAYING
            started -> VideoPlayer.State.PAUSED
            else -> VideoPlayer.State.LOADED
        }
    }

    private fun readTracks(tracks: Tracks) {
        val video = tracks.groups.filter { it.type == C.TRACK_TYPE_VIDEO }.map { group ->
            val formats = (0 until group.length).map { i -> videoTrack(group.getTrackFormat(i), i) }
            val list = if (formats.size > 1) listOf(VideoTrack(VideoTrack.ID_AUTO, auto = true)) + formats else formats
            TrackGroup(list, isDisabled = !group.isSupported(/* allowExceedsCapabilities= */ true))
        }
        videoTrackGroups = video
        mediaTexts = tracks.groups.filter { it.type == C.TRACK_TYPE_TEXT }.flatMap { group ->
            (0 until group.length).map { i ->
                val f = group.getTrackFormat(i)
                MediaText(
                    id = textId(f, i),
                    language = f.language,
                    displayName = f.label ?: f.language,
                    type = f.sampleMimeType,
                    mimeType = f.sampleMimeType,
                    embedded = true,
                )
            }
        }
        if (selectedVideoId == null) {
            selectedVideoId = video.firstOrNull()?.tracks?.firstOrNull()?.id
        }
    }

    private fun streamSets(): List<Media.StreamSet> {
        val video = videoTrackGroups.firstOrNull()?.tracks.orEmpty().map { MediaEntry(it.id, it) }
        val texts = mediaTexts.map { Media.StreamSet(emptyList(), text = true) }
        return listOf(Media.StreamSet(video, text = false)) + texts
    }

    private fun applyVideoSelection(trackId: String?) {
        val builder = exo.trackSelectionParameters.buildUpon().clearOverridesOfType(C.TRACK_TYPE_VIDEO)
        val found = trackId?.takeIf { it != VideoTrack.ID_AUTO }?.let { findGroup(C.TRACK_TYPE_VIDEO, it) }
        if (found != null) builder.addOverride(TrackSelectionOverride(found.first.mediaTrackGroup, found.second))
        exo.trackSelectionParameters = builder.build()
        val track = videoTrackGroups.flatMap { it.tracks }.firstOrNull { it.id == trackId } ?: return
        listeners.forEach { it.onVideoTrackChanged(track) }
    }

    private fun findGroup(type: Int, id: String): Pair<Tracks.Group, Int>? {
        for (group in exo.currentTracks.groups) {
            if (group.type != type) continue
            for (i in 0 until group.length) {
                val f = group.getTrackFormat(i)
                val trackId = if (type == C.TRACK_TYPE_VIDEO) videoId(f, i) else textId(f, i)
                if (trackId == id) return group to i
            }
        }
        return null
    }

    private fun videoTrack(f: Format, index: Int) = VideoTrack(
        id = videoId(f, index),
        index = index,
        width = f.width.coerceAtLeast(0),
        height = f.height.coerceAtLeast(0),
        frameRate = f.frameRate.coerceAtLeast(0f),
        bitrate = f.bitrate.coerceAtLeast(0),
        mimeType = f.sampleMimeType,
        codecs = f.codecs,
    )

    private fun videoId(f: Format, index: Int) = f.id ?: "video_$index"

    private fun textId(f: Format, index: Int) = f.id ?: "text_$index"

    private fun mimeTypeOf(url: String): String? = when (MimeTypes.getMimeType(url)) {
        "application/x-mpegURL" -> androidx.media3.common.MimeTypes.APPLICATION_M3U8
        "application/dash+xml" -> androidx.media3.common.MimeTypes.APPLICATION_MPD
        else -> null
    }

    private fun Long.orZero(): Long = if (this == C.TIME_UNSET || this < 0) 0L else this
}
