/*
 * Wraps the platform MediaPlayer as a PlayablePlayer and turns its asynchronous callbacks into
 * PlayerEvent and PlaybackEvent notifications plus a PlayerState. prepare resets or reuses the
 * single MediaPlayer, attaches the inner EventHandler, sets the data source, surface and volume,
 * then calls prepareAsync. Settings changed before onPrepared are queued by name in pendingJobs
 * and replayed there. isPrepared gates the setters' calls into MediaPlayer and the position and
 * duration reads. release drops the MediaPlayer, and a later prepare creates a new one.
 */
package ui

import android.content.Context
import android.media.MediaPlayer
import android.media.TimedText
import android.os.Build
import android.view.Surface
import com.naver.prismplayer.MediaEntry
import app.logging.nelo2.Logger
import app.media.Dimension
import player.Player.PlayerState
import track.TrackInfo
import util.VideoSize
import java.io.IOException

private const val TAG = "OemPlayer"

class AndroidPlayer(
    private val context: Context,
    private val owner: PlaybackListener?
) : PlayablePlayer {
    /**
     * The only MediaPlayer instance; prepare creates it lazily and release sets it back to null.
     */
    private var mediaPlayer: MediaPlayer? = null

    override var surface: Surface? = null
        set(value) {
            // Skips redundant setSurface calls; before preparation the change is queued under
            // "surface", and a later value replaces an earlier queued one.
            if (field == value) return
            field = value
            runWhenPrepared("surface") {
                it.setSurface(value)
            }
        }

    override var eventListener: ((PlayerEvent) -> Unit)? = null
    override var infoListener: ((PlaybackEvent) -> Unit)? = null
    override var mediaStreamSource: MediaStreamSource? = null
        private set

    private var playbackParams: PlaybackParams? = null

    override var state = PlayerState.IDLE
        set(value) {
            // Every assignment, even of the same value, logs and notifies eventListener, so a
            // second prepare reports PREPARING again.
            field = value
            Logger.e(TAG, "state=$state")
            eventListener?.invoke(PlayerEvent.StateChanged(field))
        }
    override var error: Throwable? = null
    override var trackInfos: Set<TrackInfo>? = null
    override var volume: Float = 1f
        set(value) {
            if (field == value) return
            field = value

            runWhenPrepared("volume") {
                it.setVolume(value, value)
            }
        }
    override var playbackSpeed: Float = 1f
        set(value) {
            if (field == value) return
            field = value

            runWhenPrepared("playbackSpeed") {
                // Reads the MediaPlayer's own platform params and writes them back with only the
                // speed changed, so its other settings are kept.
                it.playbackParams = it.playbackParams.setSpeed(value)
            }
        }

    override var source: MediaEntry? = null

    override var isPrepared = false
        set(value) {
            if (field != value) {
                field = value
                // Becoming prepared re-announces the name at key 2 of trackNames through
                // onTrackNameChanged, which here does nothing.
                if (value) {
                    onTrackNameChanged(2, trackNames[2])
                }
            }
        }

    override var isPlayWhenReady = false
        set(value) {
            // The flag is always stored; before preparation it reaches MediaPlayer only through
            // onPrepared, which reads it to choose start or pause.
            field = value
            if (isPrepared) {
                if (isPlayWhenReady) {
                    mediaPlayer?.start()
                } else {
                    mediaPlayer?.pause()
                }
            }
        }
    override var playbackParamsOrDefault: PlaybackParams
        get() = playbackParams ?: defaultConfig()
        set(value) {
            playbackParams = value
        }
    override val currentPosition: Long
        get() = if (isPrepared) mediaPlayer?.currentPosition?.toLong() ?: 0L else 0L
    override val duration: Long
        get() = if (isPrepared) mediaPlayer?.duration?.toLong() ?: 0L else 0L
    override val totalDuration: Long
        get() = duration
    override val position: Long
        get() = currentPosition
    /**
     * Example: duration 200000, last buffering percent 30 gives an offset of 60000; at position
     * 50000 this returns min(110000, 200000) = 110000.
     */
    override val bufferedPosition: Long
        get() = Math.min(currentPosition + timeShiftOffset, duration)
    override val supportsTimeShift: Boolean = false
    override val trackNames: Map<Int, String?>
        get() = mediaStreamSource?.headers ?: mapOf()

    override val engineVersion: String = "MediaPlayer@" + Build.VERSION.RELEASE
    override val videoWidth: Int?
        get() = if (videoSize.width > 0) videoSize.width else null
    override val videoHeight: Int?
        get() = if (videoSize.height > 0) videoSize.height else null

    private val eventHandler = EventHandler()
    /**
     * At most one job per name; re-queuing a name removes the old job and appends the new one at
     * the end.
     */
    private val pendingJobs = mutableListOf<kotlin.Pair<String, (MediaPlayer) -> Unit>>()
    /**
     * divisor holds the last buffering percent, so this is that percentage of the duration, or 0
     * before preparation.
     */
    private val timeShiftOffset: Long
        get() = if (isPrepared && divisor > 0) {
            duration * divisor / 100
        } else 0

    /**
     * With resetPlayer true the full reset clears queued jobs, source, params and error; with
     * false only the MediaPlayer is reset, and pendingJobs survive into the next onPrepared.
     */
    override fun prepare(mediaStreamSource: MediaStreamSource, playbackParams: PlaybackParams, resetPlayer: Boolean) {
        if (resetPlayer) {
            reset()
        } else {
            mediaPlayer?.reset()
        }

        isPrepared = false

        // Reuses the existing MediaPlayer when there is one, so prepare can run repeatedly without
        // release.
        val player = mediaPlayer ?: MediaPlayer().apply {
            mediaPlayer = this
        }
        eventHandler.attach(player)

        this.mediaStreamSource = mediaStreamSource
        this.playbackParams = playbackParams
        this.source = mediaStreamSource.trackSource
        this.state = PlayerState.PREPARING

        // Without a URI an ErrorEvent is sent and the method returns with the state left at
        // PREPARING and no prepareAsync, so onPrepared never fires.
        val uri = mediaStreamSource.trackSource?.uri ?: run {
            eventListener?.invoke(PlayerEvent.ErrorEvent(IllegalStateException()))
            return
        }

        Logger.e(TAG, "prepare...$uri, reset=$resetPlayer")
        if (resetPlayer) {
            val dimension = mediaStreamSource.playbackInfo
            // source was just set from trackSource, and a non-null uri means trackSource is
            // non-null, so source is non-null here; audio-only sources report an empty dimension.
            sendEvents(
                this,
                PlayerEvent.StreamSelected(source!!, TAG),
                PlayerEvent.DimensionChanged(if (source?.isAudioOnly == true) Dimension.empty() else dimension)
            )
        }
        try {
            player.setDataSource(context, uri)
        } catch (e: Exception) {
            eventListener?.invoke(PlayerEvent.ErrorEvent(e))
            return
        }

        surface?.let {
            Logger.v(TAG, "prepare...setSurface")
            player.setSurface(it)
        }

        // Surface and volume are applied directly because a full reset cleared any queued jobs for
        // them.
        player.setVolume(volume, volume)
        player.prepareAsync()
    }

    // Runs the job now if prepared; otherwise queues it, replacing a queued job of the same name.
    private fun runWhenPrepared(name: String, block: (MediaPlayer) -> Unit) {
        val player = mediaPlayer
        if (isPrepared && player != null) {
            block(player)
        } else {
            pendingJobs.removeAll { it.first == name }
            pendingJobs.add(name to block)
        }
    }

    override fun seekTo(position: Long) {
        runWhenPrepared("seekTo") {
            it.seekInternal(position)
        }
    }

    override fun stop() {
        // Not gated by isPrepared, and it changes neither state nor isPrepared.
        mediaPlayer?.stop()
    }

    override fun release() {
        reset()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * isPrepared goes false first so that setters called afterwards queue their work. The
     * listeners are detached before MediaPlayer.reset, so the old player's callbacks stop reaching
     * this object. The final state assignment emits StateChanged(IDLE).
     */
    private fun reset() {
        isPrepared = false
        pendingJobs.clear()
        eventHandler.detach()
        mediaPlayer?.reset()
        state = PlayerState.IDLE
        mediaStreamSource = null
        playbackParams = null
        error = null
    }

    /**
     * Rebuilds the current source without the denied features and keeps the current params,
     * without a full reset. Because isPrepared is now false, a positive position is queued as
     * seekTo and runs in onPrepared. A position of 0 or null skips the seek.
     */
    private fun restartSource(params: RestartParams?) {
        mediaStreamSource?.let { source: MediaStreamSource ->
            prepare(source.withoutListedItems(params?.deniedFeatureSet), playbackParamsOrDefault, false)
            params?.position?.let {
                if (it > 0L) {
                    seekTo(it)
                }
            }
        }
    }

    override fun onAction(action: Action) {
        // DIMENSION_REQUIRE with no source returns without an event; other action names are
        // ignored.
        when (action.name) {
            "DIMENSION_REQUIRE" -> {
                sendEvent(this, PlayerEvent.DimensionChanged(mediaStreamSource?.playbackInfo ?: return))
            }
            "SOURCE_RESTART" -> restartSource(action.userData as? RestartParams)

        }
    }

    /**
     * Last percent from onBufferingUpdate; 0 disables the time-shift offset.
     */
    private var divisor = 0

    private fun MediaPlayer.seekInternal(position: Long) {
        var pos = position
        // Long.MAX_VALUE seeks to the end of the stream where supported, otherwise to the start
        if (position == Long.MAX_VALUE) {
            // Inside this extension, duration is MediaPlayer's Int duration, not this class's
            // gated property.
            pos = if (mediaStreamSource?.isAd == true) duration.toLong() else 0L
        }

        // The two-argument seekTo with SEEK_CLOSEST needs API 26; the older call takes an Int.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            seekTo(pos, MediaPlayer.SEEK_CLOSEST)
        } else {
            seekTo(pos.toInt())
        }
    }

    /**
     * Updated in place by onVideoSizeChanged; a width or height of 0 is reported as null by
     * videoWidth and videoHeight.
     */
    private val videoSize = VideoSize(0, 0)

    override fun onTrackNameChanged(type: Int, name: String?) {
    }

    /**
     * One object serves every callback and is bound to at most one MediaPlayer at a time.
     */
    inner class EventHandler : MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnTimedTextListener {
        private var player: MediaPlayer? = null

        fun attach(player: MediaPlayer) {
            // Clears the listeners on any previously attached player before binding the new one.
            detach()
            this.player = player
            player.setOnVideoSizeChangedListener(this)
            player.setOnBufferingUpdateListener(this)
            player.setOnCompletionListener(this)
            player.setOnErrorListener(this)
            player.setOnInfoListener(this)
            player.setOnPreparedListener(this)
            player.setOnSeekCompleteListener(this)
            player.setOnTimedTextListener(this)
        }

        fun detach() {
            player?.setOnVideoSizeChangedListener(null)
            player?.setOnBufferingUpdateListener(null)
            player?.setOnCompletionListener(null)
            player?.setOnErrorListener(null)
            player?.setOnInfoListener(null)
            player?.setOnPreparedListener(null)
            player?.setOnSeekCompleteListener(null)
            player?.setOnTimedTextListener(null)
            player = null
        }

        override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
            divisor = percent
        }

        override fun onCompletion(mp: MediaPlayer?) {
            Logger.e(TAG, "onCompletion")
            // Since the player is prepared, this setter also calls pause() before the state
            // becomes FINISHED.
            isPlayWhenReady = false
            state = PlayerState.FINISHED
        }

        /**
         * Maps the what code to an exception, stores it in error and reports it. Returning true
         * marks the error as handled, so MediaPlayer does not go on to call onCompletion.
         */
        override fun onError(player: MediaPlayer?, what: Int, extra: Int): Boolean {
            val e: Exception = when (what) {
                MediaPlayer.MEDIA_ERROR_UNSUPPORTED -> {
                    UnsupportedOperationException()
                }
                MediaPlayer.MEDIA_ERROR_SERVER_DIED -> { IOException("SERVER_DIED") }
                MediaPlayer.MEDIA_ERROR_IO -> IOException()
                MediaPlayer.MEDIA_ERROR_MALFORMED -> IOException("MALFORMED")
                MediaPlayer.MEDIA_ERROR_TIMED_OUT -> IOException("TIMED_OUT")
                MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK -> IOException("NOT_VALID_FOR_PROGRESSIVE_PLAYBACK")
                else -> IOException("what=$what")
            }
            Logger.e(TAG, "onError: $what, extra=$extra, e=$e")
            error = e
            eventListener?.invoke(PlayerEvent.ErrorEvent(e))
            return true
        }

        override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
            Logger.e(TAG, "onInfo: $what, extra=$extra")
            when (what) {
                MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> eventListener?.invoke(PlayerEvent.Completed())
                MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING -> infoListener?.invoke(PlaybackEvent.IndexEvent(0))
                MediaPlayer.MEDIA_INFO_BUFFERING_START -> state = PlayerState.BUFFERING
                // When buffering ends, the state is PLAYING or PAUSED, chosen from
                // isPlayWhenReady.
                MediaPlayer.MEDIA_INFO_BUFFERING_END -> state = if (isPlayWhenReady) PlayerState.PLAYING else PlayerState.PAUSED
            }
            return true
        }

        override fun onPrepared(mp: MediaPlayer?) {
            val player = mp ?: return

            Logger.e(TAG, "onPrepared")
            // isPrepared becomes true before the jobs run, so setters called from them act at once
            // instead of re-queuing. The jobs run in queue order before start or pause, so a
            // queued seek happens before playback begins.
            isPrepared = true

            for (executable in pendingJobs) {
                Logger.v(TAG, "executePendingJob: ${executable.first}")
                executable.second.invoke(player)
            }
            pendingJobs.clear()

            if (isPlayWhenReady) {
                state = PlayerState.PLAYING
                player.start()
            } else {
                state = PlayerState.PAUSED
                player.pause()
            }
            eventListener?.invoke(PlayerEvent.Completed())
        }

        override fun onSeekComplete(mp: MediaPlayer?) {
            Logger.v(TAG, "onSeekComplete")
            // Reports the position reached by the seek.
            eventListener?.invoke(PlayerEvent.DurationEvent(currentPosition))
        }

        override fun onTimedText(mp: MediaPlayer?, text: TimedText?) {
            Logger.v(TAG, "onTimedText: ${text?.text}")
        }

        override fun onVideoSizeChanged(mp: MediaPlayer?, width: Int, height: Int) {
            Logger.e(TAG, "onVideoSizeChanged: ${width}x$height")
            videoSize.width = width
            videoSize.height = height
            // Forwards the new size, passing 0 and 1.0f for the two remaining arguments.
            eventListener?.invoke(PlayerEvent.VideoSizeChanged(width, height, 0, 1.0f))
        }
    }
}
