/*
 * Loads a Source through a MediaLoader, builds a layered PlaybackEngine for the resulting Media,
 * and maps the engine's events onto the PrismPlayer state machine and listener callbacks. Control
 * runs from load() through loadMedia(), then finalizeMedia, startSession and onMediaPrepared,
 * which creates the engine and moves the state to LOADED; play() or checkPauseState then hands a
 * media item to the engine through prepareInternal(). Selected tracks, surface, volume, effects,
 * viewport and latency mode are kept on the player so they can be replayed to each new engine, and
 * calls reach whichever engine currentEngine() returns. A transition lets the outgoing engine keep
 * serving until the new one reports PLAYING. reset() tears all of this down and is shared by load,
 * reload, stop and release.
 */
package ui

import ad.AdDisplayContainer
import ad.AdInfo
import ad.AdRenderingSetting
import ad.StreamAdDisplayContainer
import app.analytics2.AnalyticsListener
import analytics.PlayerAnalytics
import analytics.PlayerAnalyticsDispatcher
import android.graphics.Point
import android.os.SystemClock
import android.view.Surface
import androidx.annotation.VisibleForTesting
import cast.CastEvent
import cast.CastManager
import cast.CastProvider
import com.naver.prismplayer.DefaultSession
import com.naver.prismplayer.Feature
import com.naver.prismplayer.Media
import com.naver.prismplayer.MediaLoader
import com.naver.prismplayer.MediaStream
import com.naver.prismplayer.MediaStreamProtocol
import com.naver.prismplayer.PlaybackParamsFactory
import com.naver.prismplayer.PlaybackSession
import com.naver.prismplayer.Source
import com.naver.prismplayer.hasExternalClient
import com.naver.prismplayer.live.DebugLiveProvider
import com.naver.prismplayer.live.LiveProvider
import com.naver.prismplayer.live.LiveStatus
import com.naver.prismplayer.live.TimeMachineLiveProvider
import com.naver.prismplayer.live.bindPlayer
import com.naver.prismplayer.live.destructureLiveExtra
import com.naver.prismplayer.live.setQuality
import core.DeviceCapability
import core.ErrorType
import core.ExternalClients
import core.FeatureUtils
import app.media.MultiTrack
import core.PlayerConfig
import core.PlayerHook
import core.PlayerRegistry
import core.SourceUtils
import core.TextTrack
import effect.Effect
import effect.EffectRenderer
import app.logging.nelo2.Logger
import metadata.LiveMetadata
import app.metadata.Metadata
import metadata.MetadataLoader
import metadata.addOrReplace
import thread.PlayerThread
import player.quality.AudioTrack
import player.quality.Track
import player.quality.TrackGroup
import track.TrackSelection
import track.VideoQuality
import player.quality.VideoTrack
import track.toVideoQuality
import utils.debugDump
import utils.excludeDolbyVision
import utils.findStream
import utils.forType
import utils.isNetworkAvailable
import utils.normalizeStreams
import utils.onMainThread
import utils.plusAssign
import utils.preferDolbyVision
import utils.printStreams
import utils.splitTrackGroups
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.max

/**
 * Each instance registers with PlayerRegistry and CastManager in init, and only release()
 * unregisters it from both, so every instance has to be released to leave those registries.
 */
class PrismPlayerImpl : AbstractPrismPlayer() {
    /**
     * Chosen in load(), restored by reload(), and set to null by stopSession(). It receives
     * onStart, onLoaded, onReset, onStartError, onError, onStop and onPriorityChanged calls from
     * this class.
     */
    @VisibleForTesting
    var activeSession: PlaybackSession? = null

    /**
     * The setter compares old and new values with equals, so reassigning an equal object is
     * silent. dispatchPlaybackParamsChanged adds further conditions, so a change from or to null
     * is never published.
     */
    override var playbackParams: PlaybackParams? = null
        set(value) {
            val oldParams = field
            field = value
            if (oldParams != value) {
                dispatchPlaybackParamsChanged(value, oldParams)
            }
        }

    /**
     * True from the end of startSession() until stopSession(). The liveProvider setter rejects
     * changes while it is true, and the metadataLoader setter only starts loading while it is
     * true.
     */
    private var sessionStarted: Boolean = false

    /**
     * The message is sent on every assignment, including null, so the current engine always hears
     * that the container was removed.
     */
    override var adContainer: AdDisplayContainer? = null
        set(value) {
            field = value
            currentEngine()?.send(PlayerMessage("AD_CONTAINER_CHANGED", value))
        }

    override var streamAdContainer: StreamAdDisplayContainer? = null
        set(value) {
            field = value
            currentEngine()?.send(PlayerMessage("STREAM_AD_CONTAINER_CHANGED", value))
        }

    /**
     * A null setting is stored but never forwarded, so the current engine keeps whatever setting
     * it last received until a non-null one arrives.
     */
    override var adRenderSetting: AdRenderingSetting? = null
        set(value) {
            field = value
            if (value != null) {
                currentEngine()?.send(PlayerMessage("AD_RENDER_SETTING_CHANGED", value))
            }
        }

    /**
     * Raw engine slot written only by setEngine(). Most reads go through currentEngine(), which
     * can return previousEngine instead while a transition runs.
     */
    private var engine: PlaybackEngine? = null
    /**
     * Set on the first PAUSED or PLAYING state after each reset, so onPlayStarted is published
     * only once per load.
     */
    private var startedOnce = false
    /**
     * True only while a seek started by seekInternal with byUser is in progress. Engine seek
     * events read it so listeners can tell user seeks apart from other seeks.
     */
    private var seeking = false

    /**
     * Changes are refused while a session is running: the error is reported and the old provider
     * stays. reset() calls stopSession() before it assigns null here, and startSession() assigns
     * its wrapped provider before setting sessionStarted, so both of those writes get through.
     */
    override var liveProvider: LiveProvider? = null
        set(value) {
            if (sessionStarted) {
                ErrorCode.ILLEGAL_STATE.toException("`setLiveProvider` is not allowed on playback state")
                        .report(this, TAG)
                return
            }
            field = value
        }

    override var metadataLoader: MetadataLoader? = null
        set(value) {
            // The previous loader is stopped first, so results from it should not keep arriving. A
            // new loader starts at once only when a session is running and media exists; otherwise
            // startSession() starts it on the next load.
            field?.stop()
            field = value
            val media = media
            if (sessionStarted && value != null && media != null) {
                value.load(this, media) { onMetadataLoaded(it) }
            }
        }

    /**
     * Becomes true when a non-ad state first reaches PAUSED or PLAYING, or when a frame renders
     * outside an ad. reset() clears it.
     */
    private var playingContent: Boolean = false
    /**
     * Non-null between suspend() and restore() or reset(). While it is set, a second suspend()
     * returns null instead of taking a new snapshot.
     */
    private var suspendSnapshot: Snapshot? = null
    /**
     * Starts at Int.MAX_VALUE, so the first PLAYER_PRIORITY message with any other value is
     * reported to the session as a change.
     */
    private var playerPriority: Int = Int.MAX_VALUE

    /**
     * Merged by addOrReplace from engine metadata events, the metadata loader and live extras.
     * reset() empties it for each load.
     */
    private val metadataList = mutableListOf<Metadata>()
    private val playDisposables = kk.b_2()
    private val progressDisposables = kk.b_2()
    private val debugDisposables = kk.b_2()

    /**
     * Set in onMediaPrepared to the finalized media, and read by the media property and all track
     * setters.
     */
    private var currentMedia: Media? = null
    /**
     * Filled in onMediaPrepared by splitting the media streams into video and audio groups.
     * reset() empties these and clears the selections below.
     */
    private var videoTrackGroups: List<TrackGroup<VideoTrack>> = emptyList()
    private var selectedVideoTrack: VideoTrack? = null
    private var audioTrackGroups: List<TrackGroup<AudioTrack>> = emptyList()
    private var selectedAudioTrack: AudioTrack? = null
    private var source: Source = Source.EMPTY
    private var loader: MediaLoader? = null
    /**
     * Held weakly, so castSession becomes null once the session object is no longer referenced
     * elsewhere.
     */
    private var castSessionRef: WeakReference<CastProvider.Session>? = null
    private var selectedMultiTrack: MultiTrack? = null
    private var selectedTextTrack: TextTrack? = null
    /**
     * Initial mode for each load. reset() restores it, and onMediaPrepared sends it to every new
     * engine.
     */
    private var liveLatencyMode: LiveLatencyMode = LiveLatencyMode.REDUCED_LATENCY
    private var mediaCapabilities: Set<Feature>? = null

    /**
     * Passed into ExoEngine.Config only when createEngine runs, so a change here reaches the next
     * engine, not the current one.
     */
    override var renderers: Array<EffectRenderer.Factory>? = null

    /**
     * Reads prefer the engine's surface, then the surface parked while video is disabled, then the
     * last value assigned. While video is disabled, a newly assigned surface is parked in
     * pendingSurface and not attached.
     */
    override var surface: Surface? = null
        get() = currentSurface() ?: pendingSurface ?: field
        set(value) {
            Logger.d(TAG, "surface: $value <- $field, videoDisabled: $videoDisabled")
            field = value
            if (videoDisabled) {
                pendingSurface = value
                return
            }
            setInternalSurface(value)
        }

    /**
     * Last surface handed to setInternalSurface. currentSurface() falls back to it when there is
     * no engine or the engine has none.
     */
    private var internalSurface: Surface? = null
    private var pendingSurface: Surface? = null
    private var videoDisabled: Boolean = false

    /**
     * Registered in init and removed in release(). Cast events other than start, end and failure
     * are ignored.
     */
    private val castCallback = object : CastProvider.Listener {
        override fun onCastEvent(castEvent: CastEvent) {
            when (castEvent) {
                is CastEvent.SessionStarted -> onCastSessionChanged(castEvent.session)
                is CastEvent.SessionEnded -> onCastSessionChanged(null)
                is CastEvent.Failed -> notifyCastError(castEvent.error)
                else -> {
                }
            }
        }
    }

    /**
     * The player's play intent, written by play(), pause() and the engine's PLAYING and PAUSED
     * states. When the live config asks for it, the live provider is paused or resumed to match.
     */
    private var playWhenReadyState: Boolean = false
    /**
     * Last viewport size. onMediaPrepared replays it to each new engine, and it drops to 0x0
     * whenever the surface is detached.
     */
    private val viewportSize = Point()
    /**
     * The requested rate. The playbackSpeed getter reports 1.0 instead while an ad plays or the
     * media is not seekable.
     */
    private var speed: Float = 1.0f

    /**
     * Values are clamped before they are stored, forwarded and reported: 1.5 becomes 1.0 and -0.2
     * becomes 0.0. prepareInternal reads the clamped value back for each new media item.
     */
    override var volume: Float = 1.0f
        set(value) {
            val checkedVolume = value.coerceIn(0f, 1f)
            field = checkedVolume
            currentEngine()?.volume = checkedVolume
            analytics?.onVolumeChanged(checkedVolume)
        }

    /**
     * When nothing is set locally, the getter reports the engine's own effects. onMediaPrepared
     * sets this from the media and then pushes it to the new engine.
     */
    override var effects: Set<Effect>? = null
        get() = field ?: currentEngine()?.effects
        set(value) {
            field = value
            currentEngine()?.effects = value
        }

    /**
     * Last pending status reported by the live provider. It is compared with each update, so a
     * change in the pending status alone still triggers onLiveStatusChanged.
     */
    private var pendingLiveStatus: LiveStatus? = null
    /**
     * activeTransition and previousEngine are set together by stopLastEngine() and cleared by
     * cancelTransition(), reset() without keepTransition, or the transition's completion.
     */
    private var activeTransition: Transition? = null
    private var previousEngine: PlaybackEngine? = null
    /**
     * Maps an action name to its elapsedRealtime() timestamp from logAction(). checkPauseState
     * uses it to order play, pause and load. load(), stop() and release() empty it.
     */
    private val lastActionTimes = mutableMapOf<String, Long>()
    /**
     * Set by the PLAYER_FACTORY message. When present it replaces the whole default, OEM, external
     * and live engine selection in createEngine.
     */
    private var playerFactory: PlaybackEngine.Factory? = null
    /**
     * Once true, loadMedia raises a "Player Released" error instead of loading.
     */
    private var released: Boolean = false

    // Disabled flags per track type (0: video, 1: audio, 2: text, 3: multi track)
    private val trackDisabled: ConcurrentHashMap<Int, Boolean> = ConcurrentHashMap()

    /**
     * Set to null by release(), which is why every analytics call uses a null-safe call.
     */
    private var analytics: PlayerAnalyticsDispatcher? = null

    init {
        // The lambda is evaluated on demand, so the dispatcher reads whichever engine
        // currentEngine() returns at that moment, including the previous engine during a
        // transition.
        analytics = PlayerAnalyticsDispatcher(context, this) { currentEngine() }
        if (DebugFlags.isDebuggerEnabled()) {
            debugDisposables += PlayerDebugger(context, this)
        }
        CastManager.addListener(castCallback)
        PlayerRegistry.register(this)
        PlayerHook.Created(this).dispatch()
    }

    private fun updatePlayWhenReady(playWhenReady: Boolean) {
        playWhenReadyState = playWhenReady
        if (PlayerConfig.liveConfig.pauseWhenPaused) {
            liveProvider?.setPaused(!playWhenReady)
        }
    }

    /**
     * Returns true even when no engine exists, so callers cannot tell whether a request actually
     * reached an engine.
     */
    private fun playInternal(): Boolean {
        Logger.d(TAG, "playInternal:")
        currentEngine()?.playWhenReady = true
        return true
    }

    override var audioTrack: AudioTrack?
        get() = selectedAudioTrack
        set(value) {
            // Nothing happens when the ids match, including when both are null. Listeners are not
            // notified while LOADING. If no stream in the media has the track's id, the selection
            // is stored but the engine is not told.
            if (selectedAudioTrack?.id != value?.id) {
                selectedAudioTrack = value
                val streamId: String?
                if (value != null) {
                    if (media?.isAudioOnly == true) {
                        liveProvider?.setQuality("")
                    }
                    val media = media ?: return
                    val stream = findStream(media.streams) { it.id == value.id } ?: return
                    if (state != PrismPlayer.State.LOADING) {
                        publish { onAudioTrackChanged(value) }
                    }
                    streamId = stream.id
                } else {
                    streamId = null
                }
                // During ads or outside playback the selection is only stored. prepareInternal
                // later passes it in the TrackSelection of the next media item.
                if (isPlayingAd || !isPlaybackState) {
                    Logger.d(TAG, "AudioTrack: player is not in playback state, but try to play audio with specified audio track when you call play()")
                    return
                }
                // Type 1 is audio in the engine's track numbering, the same numbering used by
                // trackDisabled.
                currentEngine()?.selectTrack(1, streamId)
            }
        }

    override var videoQuality: VideoQuality?
        get() = selectedVideoTrack?.let { toVideoQuality(it) }
        set(value) {
            // Assigning a quality goes through the videoTrack setter, so the same id comparison,
            // notification and deferral rules apply.
            videoTrack = value
        }

    /**
     * Only works in LOADED with at least one non-empty stream group; otherwise it logs and returns
     * false. Current volume and track ids are captured into the media item, so selections made
     * before preparation take effect here.
     */
    private fun prepareInternal(reason: String, playWhenReady: Boolean = true): Boolean {
        Logger.d(TAG, "prepareInternal: `$reason`, playWhenReady=$playWhenReady")
        if (state == PrismPlayer.State.LOADED && media?.streams?.any { it.streams.isNotEmpty() } == true) {
            val mediaInfo = media ?: return false
            val volume = volume
            currentEngine()?.volume = volume
            val selection = TrackSelection.of(videoTrack?.id, audioTrack?.id, textTrack?.id, multiTrack?.id)
            val mediaItem = createMediaItem(mediaInfo, selection, playbackParams)
            // With the debug flag, a start position of 0 becomes 1, so the check below accepts it
            // and passes a real start position.
            if (startPosition == 0L && DebugFlags.isMinimumStartPositionEnabled()) {
                startPosition = 1L
            }
            // On-demand, sequential or live-archive media honour a requested start position. Plain
            // live media starts at 0.
            mediaItem.startPosition = if ((!mediaInfo.isLive || mediaInfo.isSequential || mediaInfo.isLiveArchive) && startPosition > 0L) {
                startPosition
            } else {
                0L
            }
            // The request is consumed, so a later prepare cannot reuse it. onMediaPrepared treats
            // a negative value as "no request" and fills in the media default.
            startPosition = -1L

            currentEngine()?.let {
                val params = playbackParams ?: PlaybackParams.DEFAULT
                // hasPlaylist is written into the params object itself before it goes to the
                // engine.
                params.hasPlaylist = !mediaInfo.playlist.isNullOrEmpty()
                it.prepare(mediaItem, params)
            }

            // Text is marked disabled whenever no text track is selected, and then the whole
            // disabled map is resent, so flags set before this engine existed reach it as well.
            trackDisabled[2] = textTrack == null
            currentEngine()?.setDisabledTracks(trackDisabled)
            // playWhenReady is set after prepare and the track flags, so checkPauseState can
            // prepare a paused engine by passing false.
            currentEngine()?.playWhenReady = playWhenReady
            return true
        }
        val nullOrEmpty = media?.streams?.any { it.streams.isNotEmpty() } != true
        Logger.w(TAG, "prepareInternal: invalid state = $state, media is nullOrEmpty=$nullOrEmpty")
        return false
    }

    /**
     * Returns -1 outside playback states and 0 when in a playback state without an engine.
     */
    override val currentPosition: Long
        get() = if (isPlaybackState) currentEngine()?.currentPosition ?: 0L else -1L

    override fun suspend(): Snapshot? {
        // Only the first call after a restore or reset takes a snapshot. It records the state and
        // play intent, pauses, and forwards SUSPENDED with the snapshot through sendMessage.
        logAction("suspend", "state = $state, snapshot = $suspendSnapshot")
        if (suspendSnapshot != null) {
            return null
        }
        val snapshot = Snapshot(state, playWhenReady)
        suspendSnapshot = snapshot
        pause()
        sendMessage("SUSPENDED", snapshot)
        return snapshot
    }

    // Detaches the current engine so that the next one can take over through a transition.
    private fun stopLastEngine() {
        // Any earlier transition is cancelled first. A new one is set up only when there is a
        // current engine, a configured transition and no cast session. The outgoing engine loses
        // its surface and audio focus but keeps running, and with engine set to null,
        // currentEngine() returns it while the state stays in playback.
        cancelTransition()
        if (currentEngine() != null && transition != null && castSession == null) {
            activeTransition = transition
            previousEngine = currentEngine()
            currentEngine()?.surface = null
            currentEngine()?.sendMessage("RELEASE_AUDIO_FOCUS")
            setEngine(null)
            Logger.d(TAG, "Transition: prepare...")
        }
    }

    /**
     * After release() this is an empty analytics object rather than null.
     */
    override val playerAnalytics: PlayerAnalytics
        get() = analytics ?: PlayerAnalytics.empty()

    /**
     * Runs only in LOADED. If playback is wanted, it prepares with autoplay unless force is set.
     * If playback is not wanted, it prepares paused only when a transition is active or the media
     * has ACTIVE_PREPARATION, and a pause came after both the last play and the last load.
     * Example: load at 100, pause at 200, no play, which counts as Long.MIN_VALUE, so 200 beats
     * max(MIN, 100) and a paused preparation starts.
     */
    private fun checkPauseState(force: Boolean) {
        val mediaInfo = media ?: return
        if (state == PrismPlayer.State.LOADED) {
            if (playWhenReady) {
                if (!force) {
                    prepareInternal("after LOADED")
                }
            } else if ((activeTransition != null || mediaInfo.features.contains(Feature.ACTIVE_PREPARATION)) &&
                    lastActionTime("pause") > max(lastActionTime("play"), lastActionTime("load"))) {
                prepareInternal("after LOADED", false)
            }
        }
    }

    override fun setTrackDisabled(trackType: Int, disabled: Boolean) {
        // Stored as well as forwarded, so prepareInternal can resend the flag to the next engine.
        trackDisabled[trackType] = disabled
        currentEngine()?.setTrackDisabled(trackType, disabled)
    }

    override var latencyMode: LiveLatencyMode
        get() = liveLatencyMode
        set(value) {
            // The engine is told only on a real change. Engine-reported changes write
            // liveLatencyMode directly, so they are not echoed back.
            if (liveLatencyMode != value) {
                liveLatencyMode = value
                currentEngine()?.sendMessage("LIVE_LATENCY_CHANGED", value)
            }
        }

    private fun reset(reason: String, keepTransition: Boolean = false) {
        // The session is told first, while the media is still available. During a transition in
        // playback state the engine is not stopped, so the outgoing picture stays up; the state
        // becomes IDLE instead.
        Logger.d(TAG, "reset: `$reason`")
        if (sessionStarted && media != null) {
            activeSession?.onReset(this, media!!)
        }
        // load() passes keepTransition=true, so both analytics and the transition fields survive
        // the reset that stopLastEngine just prepared.
        analytics?.reset(keepTransition)
        progressDisposables.f()
        if (activeTransition != null && isPlaybackState) {
            playDisposables.f()
            updatePlayWhenReady(false)
            state = PrismPlayer.State.IDLE
        } else {
            stopPlayback(true, PrismPlayer.State.IDLE)
        }
        // The per-load fields are cleared. startPosition is not among them, which lets reload()
        // set it before calling reset.
        startedOnce = false
        source = Source.EMPTY
        loader = null
        liveStatus = null
        liveProvider?.stop()
        metadataList.clear()
        metadataLoader?.stop()
        suspendSnapshot = null
        playbackSpeed = 1.0f
        exception = null
        playingContent = false
        seeking = false
        trackDisabled.clear()
        // Releases whatever currentEngine() returns at this point. The state has already been set
        // to IDLE above, which affects whether the previous engine is chosen.
        currentEngine()?.release()
        setEngine(null)
        // Without keepTransition the outgoing engine is released and the transition stopped, so
        // stop(), reload() and release() end any transition.
        if (!keepTransition) {
            previousEngine?.release()
            previousEngine = null
            activeTransition?.stop()
            activeTransition = null
        }
        adLoader?.clear()
        castSessionRef?.clear()
        castSessionRef = null
        videoTrackGroups = emptyList()
        audioTrackGroups = emptyList()
        selectedVideoTrack = null
        selectedAudioTrack = null
        selectedTextTrack = null
        selectedMultiTrack = null
        effects = null
        // stopSession() runs before liveProvider is set to null, because the liveProvider setter
        // rejects writes while a session is running.
        stopSession()
        playbackParams = null
        mediaCapabilities = null
        liveProvider = null
        pendingLiveStatus = null
        playerController = null
        // Re-enables video, which attaches any parked surface to whichever engine exists at the
        // time.
        setVideoDisabled(false)
        liveLatencyMode = LiveLatencyMode.REDUCED_LATENCY
    }

    override fun isTrackDisabled(trackType: Int): Boolean {
        // Types that were never set, or were cleared by reset(), report false.
        return trackDisabled[trackType] ?: false
    }

    override fun removeAnalyticsListener(analyticsListener: AnalyticsListener): Boolean {
        // Returns true when analytics is null, which happens after release().
        return analytics?.removeListener(analyticsListener) ?: true
    }

    /**
     * Returns false and logs when no engine exists. seeking records whether this seek came from
     * the user. seekTo() calls this with the default, so its seeks count as user seeks.
     */
    private fun seekInternal(position: Long, byUser: Boolean = true): Boolean {
        val engine = currentEngine()
        if (engine != null) {
            seeking = byUser
            engine.seekTo(position)
            return true
        }
        Logger.e(TAG, "seekTo: player is null", IllegalStateException())
        return false
    }

    override val videoWidth: Int?
        get() = currentEngine()?.videoWidth?.takeIf { it != 0 }

    private fun bindEngineAnalytics(engine: PlaybackEngine) {
        engine.analyticsEventListener = {
            analytics?.onAnalyticsEvent(it)
        }
    }

    /**
     * One lambda per engine handles every engine event. clearEngineListeners() removes it before
     * the engine is replaced, so an outgoing engine's events stop reaching the player.
     */
    private fun setupEngineListeners(engine: PlaybackEngine) {
        engine.eventListener = { event ->
            when (event) {
                is PlaybackEvent.StateChanged -> onEngineStateChanged(event.state)
                is PlaybackEvent.VideoSizeChanged -> publish { onVideoSizeChanged(event) }
                is PlaybackEvent.RenderedFirstFrame -> handleFirstFrameRendered()
                is PlaybackEvent.DecoderInitialized -> publish { onDecoderInitialized(event) }
                is PlaybackEvent.MetadataChanged -> {
                    // Metadata is merged before publishing, so listeners that read metadata inside
                    // the callback already see the new entries.
                    for (metadata in event.metadata) {
                        metadataList.addOrReplace(metadata)
                    }
                    publish { onMetadataChanged(event.metadata) }
                }
                is PlaybackEvent.SeekStarted -> {
                    // The flag is copied before publish so the callback sees the value at event
                    // time. SeekFinished then clears it for the next seek.
                    val seekByUser = seeking
                    publish { onSeekStarted(event, seekByUser) }
                }
                is PlaybackEvent.PositionDiscontinuity -> {
                    analytics?.onPositionDiscontinuity()
                    publish { onPositionDiscontinuity(currentPosition) }
                    PlayerHook.PositionChanged(this, event.oldPosition, event.newPosition).dispatch()
                }
                is PlaybackEvent.TimelineChanged -> publish { onTimelineChanged(event) }
                is PlaybackEvent.SeekFinished -> {
                    val seekByUser = seeking
                    seeking = false
                    publish { onSeekFinished(event, seekByUser) }
                }
                is PlaybackEvent.AudioFocusChanged -> publish { onAudioFocusChanged(event) }
                is PlaybackEvent.Error -> onPlayerError(event.error)
                is PlaybackEvent.MediaTransition -> {
                    // A media transition inside the engine ends any pending engine handover and
                    // asks the live provider to refresh.
                    cancelTransition()
                    liveProvider?.update()
                    analytics?.onPlayerEvent(event)
                }
                is PlaybackEvent.SurfaceInvalidated -> sendEvent("INVALIDATE_SURFACE")
                is PlaybackEvent.DroppedFrames -> publish { onDroppedFrames(event) }
                is PlaybackEvent.BandwidthChanged -> publish { onBandwidthChanged(event) }
                is PlaybackEvent.LiveLatencyChanged -> {
                    // Written to the backing field, not through latencyMode, so the engine's own
                    // change is not sent back to it.
                    liveLatencyMode = event.mode
                    publish { onLiveLatencyChanged(event) }
                }
                is PlaybackEvent.Internal -> {
                }
                is PlaybackEvent.LoadCompleted -> analytics?.onPlayerEvent(event)
                is PlaybackEvent.TrackChanged -> analytics?.onPlayerEvent(event)
                else -> {
                }
            }
        }
    }

    /**
     * previousEngine is released even when no transition is active, so calling this always frees a
     * leftover engine.
     */
    private fun cancelTransition() {
        val transition = activeTransition
        if (transition != null) {
            Logger.d(TAG, "Transition: cancel!")
            activeTransition = null
            transition.stop()
        }
        previousEngine?.release()
        previousEngine = null
    }

    override val livePosition: Long
        get() = currentEngine()?.livePosition?.takeIf { it > 0L } ?: 0L

    private fun notifyPlaybackParamsChanged(params: PlaybackParams, oldParams: PlaybackParams) {
        // Only these nine fields are compared. When they all match the engine is not told,
        // although listeners were still notified by the caller.
        if (params.maxBitrate == oldParams.maxBitrate &&
                params.minBitrate == oldParams.minBitrate &&
                params.maxVideoWidth == oldParams.maxVideoWidth &&
                params.maxVideoHeight == oldParams.maxVideoHeight &&
                params.minVideoWidth == oldParams.minVideoWidth &&
                params.minVideoHeight == oldParams.minVideoHeight &&
                params.maxFrameRate == oldParams.maxFrameRate &&
                params.initialBitrate == oldParams.initialBitrate &&
                params.preferredAudioLanguage == oldParams.preferredAudioLanguage) {
            return
        }
        currentEngine()?.sendMessage("PLAYBACK_PARAMS", params.copy())
    }

    /**
     * Listeners are attached before the engine is stored, so its first events already reach the
     * player. Passing null leaves the old engine's listeners in place; callers use
     * clearEngineListeners() for that.
     */
    private fun setEngine(engine: PlaybackEngine?) {
        if (engine != null) {
            setupEngineListeners(engine)
            bindEngineAnalytics(engine)
        }
        this.engine = engine
    }

    override fun load(source: Source, loader: MediaLoader?) {
        // Action times are cleared before logAction records "load", so checkPauseState compares
        // pause and play only against this load.
        lastActionTimes.clear()
        logAction("load", "loader = $loader session = $session")
        PlayerHook.Load(this, source).dispatch()
        // Detaches listeners and hands the outgoing engine to a possible transition before reset
        // runs. Because reset keeps the transition, the old picture can stay visible until the new
        // engine plays.
        clearEngineListeners()
        stopLastEngine()
        reset("load", true)
        // Session fallback order is the explicit session, then the settings session factory, then
        // DefaultSession. The loader follows the same pattern: the explicit loader, then the
        // session's own, then the settings default.
        val activeSession = session ?: PrismPlayer.settings.sessionFactory?.create(source) ?: DefaultSession()
        this.activeSession = activeSession
        this.source = source
        this.loader = loader ?: activeSession.createLoader(this, source) ?: PrismPlayer.settings.defaultLoader
        // The subscription that calls updateProgress is stored in progressDisposables, which
        // reset() handles at the start of the next load.
        progressDisposables += fk.B_2.f3(1L, DEFAULT_INTERVAL_MS, TimeUnit.MILLISECONDS, ik.a_2.b())
                .E5 { updateProgress() }
        // The state moves to LOADING before the load starts, so anything published while loading
        // sees that state.
        state = PrismPlayer.State.LOADING
        loadMedia()
    }

    /**
     * Returns true when preparation must wait for the live stream to start, which makes
     * onMediaPrepared stop early. It returns false when the media has no live status or there is
     * no provider. The debug provider is judged by its own last status instead of the media's.
     */
    private fun handleLiveMediaContent(media: Media): Boolean {
        val mediaLiveStatus = media.mediaMeta.liveStatus ?: return false
        val provider = liveProvider ?: return false
        val needToLiveStart = if (provider is DebugLiveProvider) {
            provider.lastLiveStatus != LiveStatus.STARTED
        } else {
            mediaLiveStatus != LiveStatus.STARTED
        }
        provider.start(media)
        // The provider gets the quality tag of the selected video track, or of the audio track
        // when no video track is selected.
        selectedTrack()?.also {
            provider.setQuality(it.qualityTag)
        }
        provider.bindPlayer(this)
        playDisposables += provider.subscribe(object : LiveProvider.Observer {
            override fun onError(e: Throwable) {
                onPlayerError(PlayerException.fromLiveError(e))
            }

            // Only acts when the live status or the pending status differs from what was last
            // seen. The live extra is checked separately below, so metadata can change without a
            // status change.
            override fun onLiveStatusUpdated(liveStatus: LiveStatus, extra: Any?) {
                val (pendingStatus, liveExtra) = destructureLiveExtra(extra)
                val statusChanged = liveStatus != this@PrismPlayerImpl.liveStatus
                if (statusChanged || pendingStatus != pendingLiveStatus) {
                    if (statusChanged) {
                        when (liveStatus) {
                            LiveStatus.STARTED -> {
                                // A STARTED status restarts loading only when an earlier status
                                // exists. The first status after a load is simply recorded. The
                                // restart reloads the media with liveRestart and sets the play
                                // intent to true.
                                if (this@PrismPlayerImpl.liveStatus != null) {
                                    playDisposables.f()
                                    updatePlayWhenReady(true)
                                    loadMedia(liveRestart = true)
                                }
                            }
                            // STOPPED keeps the media-bound subscriptions, including this live
                            // observer, so a later STARTED can still arrive. ENDED also resets
                            // them.
                            LiveStatus.STOPPED -> stopPlayback(false, PrismPlayer.State.STOPPED)
                            LiveStatus.ENDED -> stopPlayback(true, PrismPlayer.State.STOPPED)
                            else -> {
                            }
                        }
                    }
                    Logger.d(TAG, "liveStatus: $liveStatus, pendingStatus=$pendingStatus")
                    // Assigned after the when block, so the checks above still see the previous
                    // status.
                    this@PrismPlayerImpl.liveStatus = liveStatus
                    pendingLiveStatus = pendingStatus
                    publish { onLiveStatusChanged(liveStatus, pendingStatus) }
                }

                // Only an extra that differs from the stored LiveMetadata value is merged and
                // published, so repeated identical extras do not trigger callbacks.
                val currentLiveInfo = metadataList.firstOrNull { it is LiveMetadata }?.value
                if (liveExtra != null && currentLiveInfo != liveExtra) {
                    metadataList.addOrReplace(LiveMetadata(liveExtra))
                    publish { onLiveMetadataChanged(liveExtra) }
                }
            }
        })
        PlayerConfig.updates()
                .E5 { provider.setPaused(!playWhenReady) }
                ?.also { playDisposables += it }
        return needToLiveStart
    }

    /**
     * The session is told only when the value actually changes, and it receives both the new and
     * the old priority.
     */
    private fun setPlayerPriority(priority: Int) {
        val old = playerPriority
        if (old != priority) {
            playerPriority = priority
            activeSession?.onPriorityChanged(this, priority, old)
        }
    }

    override val videoHeight: Int?
        get() = currentEngine()?.videoHeight?.takeIf { it != 0 }

    override fun reload(position: Long): Boolean {
        // Needs a source, a loader and a session from an earlier load. They are saved first
        // because reset() clears source and loader, and stopSession() sets the session to null.
        // startPosition is set before reset and survives it.
        logAction("reload", "source = $source loader = $loader activeSession = $activeSession ")
        if (source != Source.EMPTY && loader != null && activeSession != null) {
            startPosition = position
            clearEngineListeners()
            val prevSource = source
            val prevSession = activeSession
            val prevLoader = loader
            // Unlike load(), this does not call stopLastEngine, and reset gets no keepTransition,
            // so any running transition ends and the old engine is released.
            reset("reload")
            source = prevSource
            activeSession = prevSession
            loader = prevLoader
            state = PrismPlayer.State.LOADING
            loadMedia(reload = true)
            return true
        }
        return false
    }

    private fun setVideoDisabled(videoDisabled: Boolean) {
        // Repeated calls with the same value are ignored. Disabling parks the current surface and
        // detaches it; enabling reattaches the parked surface and forgets it.
        if (this.videoDisabled == videoDisabled) {
            return
        }
        this.videoDisabled = videoDisabled
        Logger.v(TAG, "videoDisabled: $videoDisabled")
        if (videoDisabled) {
            pendingSurface = currentSurface()
            setInternalSurface(null)
        } else {
            setInternalSurface(pendingSurface)
            pendingSurface = null
        }
    }

    private fun clearEngineListeners() {
        // Both listeners are cleared on whichever engine currentEngine() returns, so a
        // transition's previous engine can be silenced as well.
        currentEngine()?.eventListener = null
        currentEngine()?.analyticsEventListener = null
    }

    private fun setInternalSurface(surface: Surface?) {
        internalSurface = surface
        currentEngine()?.surface = surface
        // Detaching the surface also sends a 0x0 viewport, so the engine does not keep a size for
        // a surface it no longer has.
        if (surface == null) {
            setViewportSize(0, 0)
        }
    }

    override var multiTrack: MultiTrack?
        get() = selectedMultiTrack
        set(value) {
            // Requires loaded media. A null value is ignored, so a multi track selection cannot be
            // cleared through this setter.
            if (media == null) {
                Logger.e(TAG, "multiTrack: media is null, check player state = $state", IllegalStateException("media is null"))
                return
            }
            // The stored and published track is the instance found in multiTracks, not the
            // caller's object. It is sent to engine track type 3 without the playback-state check
            // the other setters use.
            if (selectedMultiTrack?.id != value?.id && value != null) {
                val track = multiTracks.firstOrNull { it.id == value.id }
                if (track == null) {
                    Logger.e(TAG, "multiTrack: media has no multiTrack(id=${value.id})", IllegalArgumentException("media has no multiTrack(id=${value.id})"))
                    return
                }
                selectedMultiTrack = track
                publish { onMultiTrackChanged(track) }
                currentEngine()?.selectTrack(3, track.id)
            }
        }

    @VisibleForTesting
    fun createEngine(media: Media): PlaybackEngine {
        val config = ExoEngine.Config(context, rendererFactory, loadControlFactory, renderers, engineListeners, PlayerThread.looper())
        var engineSelector: PlaybackEngine.Factory = DefaultEngine.Factory(config)
        // OEM is used only when the media asks for it and EXO is not also listed.
        if (media.features.contains(Feature.OEM) && !FeatureUtils.contains(Feature.EXO, media.features)) {
            engineSelector = OemEngine.Factory(context, loadControlFactory)
        }
        if (hasExternalClient(media)) {
            val client = media.mediaResource.externalClient!!
            engineSelector = ExternalClients.wrap(engineSelector, client.config)
        }
        // A factory set by PLAYER_FACTORY replaces this whole selection, including the live
        // wrapper.
        val baseSelector: PlaybackEngine.Factory = if (media.isLive) LiveEngine.Factory(engineSelector) else engineSelector
        var factory: PlaybackEngine.Factory = ForwardingEngine.Factory(playerFactory ?: baseSelector)

        // Prefer the loader for type 1, falling back to type 16
        val selectedAdLoader = adLoader?.forType(1) ?: adLoader?.forType(16)
        val adSchedule = media.adSchedule
        // AdEngine is added only when all four conditions hold. It receives the video track
        // selected at creation time.
        if (adSchedule != null && !adSchedule.isEmpty && adContainer != null && selectedAdLoader != null) {
            factory = AdEngine.Factory(factory, media, selectedAdLoader, adContainer!!, adRenderSetting, videoTrack)
        }
        if (media.isSequential && !media.isLive) {
            factory = AdSequenceEngine.Factory(factory, media.adSequence, media.adSequenceOffset)
        }
        if (media.isLive) {
            factory = StreamAdEngine.Factory(factory, media, adLoader?.forType(256), streamAdContainer)
        }
        val interceptors = createErrorInterceptors(media)
        return InterceptingEngine.Factory(factory, interceptors).create()
    }

    private fun setViewportSize(width: Int, height: Int) {
        // Negative sizes are clamped: (-5, 720) becomes (0, 720). The stored size is what
        // onMediaPrepared replays to later engines.
        val size = Point(width.coerceAtLeast(0), height.coerceAtLeast(0))
        viewportSize.set(size.x, size.y)
        currentEngine()?.sendMessage("VIEWPORT_SIZE_CHANGED", size)
    }

    @VisibleForTesting
    fun createErrorInterceptors(media: Media): List<ErrorInterceptor> {
        return buildList {
            addAll(errorInterceptors)
            if (media.features.contains(Feature.DEFAULT_ERROR_INTERCEPTOR)) {
                if (none { it is DefaultErrorInterceptor }) {
                    add(DefaultErrorInterceptor())
                }
                if (media.isLive) {
                    if (none { it is LiveErrorInterceptor }) {
                        add(LiveErrorInterceptor())
                    }
                    if (hasExternalClient(media)) {
                        val clientInterceptorClass = ExternalClients.interceptorClass()
                        // The client interceptor goes before the first DRM key interceptor when
                        // there is one. Example: [A, DrmKeyLoad, B] becomes [A, Client,
                        // DrmKeyLoad, B]. Without one, it is appended.
                        if (clientInterceptorClass != null && none { clientInterceptorClass.isInstance(it) }) {
                            val clientInterceptor = ExternalClients.createInterceptor()
                            if (clientInterceptor != null) {
                                // Placed right before the DRM key load error interceptor when there is one
                                val drmKeyLoadErrorIndex = indexOfFirst { it is DrmKeyLoadErrorInterceptor }
                                if (drmKeyLoadErrorIndex >= 0) {
                                    add(drmKeyLoadErrorIndex, clientInterceptor)
                                } else {
                                    add(clientInterceptor)
                                }
                            }
                        }
                    }
                }
                add(RenderErrorInterceptor())
                // The resulting chain is logged one class per line, and only when logging is
                // enabled.
                if (Logger.isEnabled()) {
                    val interceptors = this
                    val text = buildString {
                        append("ErrorInterceptors:")
                        append('\n')
                        for (interceptor in interceptors) {
                            append(" \u3134 ")
                            append(interceptor.javaClass.simpleName)
                            append('\n')
                        }
                    }
                    Logger.i(TAG, text)
                }
            }
        }
    }

    private fun startTransition() {
        // Starts only when there is a previous engine, a current engine and no cast session.
        // previousEngine is cleared before start, so a later cancelTransition will not release an
        // engine the transition still uses; the completion callback releases it instead.
        val previous = previousEngine ?: return
        val engine = currentEngine()
        if (engine != null && castSession == null) {
            previousEngine = null
            Logger.d(TAG, "Transition: start!")
            activeTransition?.start(previous, engine) { prev, _ ->
                activeTransition = null
                prev.release()
                Logger.d(TAG, "Transition: end!")
            }
        }
    }

    override var videoTrack: VideoTrack?
        get() = selectedVideoTrack
        set(value) {
            // Unlike the audio setter, this notifies listeners and updates the live quality before
            // looking up the stream. A missing stream still leaves the selection stored without
            // telling the engine.
            if (selectedVideoTrack?.id != value?.id) {
                selectedVideoTrack = value
                val videoTrackId: String?
                if (value != null) {
                    liveProvider?.setQuality(value.qualityTag)
                    if (state != PrismPlayer.State.LOADING) {
                        publish { onVideoTrackChanged(value) }
                        publish { onVideoQualityChanged(value) }
                    }
                    val media = media ?: return
                    val stream = findStream(media.streams) { it.id == value.id } ?: return
                    videoTrackId = stream.id
                } else {
                    videoTrackId = null
                }
                // During ads or outside playback the track is only stored. prepareInternal
                // includes it in the next TrackSelection.
                if (isPlayingAd || !isPlaybackState) {
                    Logger.d(TAG, "videoTrack: player is not in playback state, but try to play video with specified video quality when you call play()")
                    return
                }
                // Type 0 is video in the engine's track numbering.
                currentEngine()?.selectTrack(0, videoTrackId)
            }
        }

    private fun findBaseTrack(): Pair<VideoTrack?, AudioTrack?> {
        // selectInitialTracks supplies the starting video track and the id of the audio group it
        // points to. The preferred audio bitrate comes from the current params, or the defaults
        // when none are set.
        val (baseVideoTrack, audioGroupId) = selectInitialTracks(
                videoTracks, 0, (playbackParams ?: PlaybackParams.DEFAULT).preferredAudioBitrate)

        val audioGroup = if (audioGroupId != null) {
            audioTracks.firstOrNull { it.id == audioGroupId }
        } else {
            null
        }

        // In a selectable group, the default track wins; otherwise the track closest to 128000 is
        // taken. Example: bitrates 96000 and 192000 are 32000 and 64000 away, so 96000 is chosen.
        // Without such a group, the first track of the first group is used, or null.
        val baseAudioTrack: AudioTrack? = if (audioGroup != null && audioGroup.isSelectable) {
            audioGroup.tracks.firstOrNull { it.isDefault }
                    ?: audioGroup.tracks.minByOrNull { abs(it.bitrate - 128000) }
        } else {
            audioTracks.takeIf { it.isNotEmpty() }
                    ?.firstOrNull()
                    ?.tracks
                    ?.firstOrNull()
        }

        if (Logger.isEnabled()) {
            Logger.d(TAG, "findBaseTrack: VideoTrack=$baseVideoTrack\nAudioTrack=$baseAudioTrack")
        }
        return baseVideoTrack to baseAudioTrack
    }

    private fun stopPlayback(resetMedia: Boolean, state: PrismPlayer.State) {
        // With resetMedia false the subscriptions in playDisposables are kept, which is how a live
        // STOPPED status keeps listening for a restart.
        if (resetMedia) {
            playDisposables.f()
        }
        currentEngine()?.stop()
        updatePlayWhenReady(false)
        // The exception is cleared before the state is written, so a non-error state never carries
        // a stale error.
        exception = null
        this.state = state
    }

    override fun raiseError(cause: Throwable) {
        // Ignored when already in ERROR. Playback stops while the current state is kept, and then
        // onPlayerError moves the state to ERROR with the cause.
        logAction("error", "state = $state")
        if (state != PrismPlayer.State.ERROR) {
            stopPlayback(true, state)
            onPlayerError(cause)
        }
    }

    override var textTrack: TextTrack?
        get() = selectedTextTrack
        set(value) {
            // Requires loaded media. A null value clears the selection, publishes only when
            // something was selected, and disables text in playback.
            if (media == null) {
                Logger.e(TAG, "textTrack: media is null, check player state = $state", IllegalStateException("media is null"))
                return
            }
            if (value == null) {
                if (selectedTextTrack != null) {
                    selectedTextTrack = null
                    publish { onTextTrackChanged(null) }
                }
                if (!isPlayingAd && isPlaybackState) {
                    setTrackDisabled(2, true)
                }
            } else if (selectedTextTrack?.id != value.id) {
                // The value must match one of the media's text tracks. The matched instance is
                // stored, while the caller's value is what listeners receive.
                val enableTextTrack = textTracks.firstOrNull { it.id == value.id }
                if (enableTextTrack == null) {
                    Logger.e(TAG, "setTextTrack: media has no textTrack(id=${value.id})", IllegalArgumentException("media has no textTrack(id=${value.id})"))
                    return
                }
                selectedTextTrack = enableTextTrack
                publish { onTextTrackChanged(value) }
                // Unlike the video and audio setters, INITIAL_BUFFERING also counts. The text type
                // is re-enabled before the track is sent, because the engine would otherwise
                // receive a selection for a disabled type.
                if (!isPlayingAd && (isPlaybackState || state == PrismPlayer.State.INITIAL_BUFFERING)) {
                    if (isTrackDisabled(2)) {
                        setTrackDisabled(2, false)
                    }
                    currentEngine()?.selectTrack(2, enableTextTrack.id)
                }
            }
        }

    override val isSeekable: Boolean
        get() {
            val media = media ?: return false
            // Live and live-archive media are never seekable, and neither is media whose params
            // fix the speed. The engine's current stream decides first; otherwise the first stream
            // of the first group does. A PD stream is seekable only without DRM, and an UNKNOWN
            // protocol never is.
            if (!media.isLive && !media.isLiveArchive) {
                if (playbackParams?.isSpeedFixed == true) {
                    return false
                }
                val stream = currentStream()
                if (stream != null) {
                    if (stream.protocol == MediaStreamProtocol.PD) {
                        return stream.drm == null
                    }
                    return stream.protocol != MediaStreamProtocol.UNKNOWN
                }
                val firstStream = media.streams.firstOrNull()?.streams?.firstOrNull()
                if (firstStream != null) {
                    if (firstStream.protocol == MediaStreamProtocol.PD) {
                        return firstStream.drm == null
                    }
                    if (firstStream.protocol != MediaStreamProtocol.UNKNOWN) {
                        return true
                    }
                }
            }
            return false
        }

    /**
     * Prefers the video track, so the live provider's quality tag follows video whenever a video
     * track is selected.
     */
    private fun selectedTrack(): Track? = videoTrack ?: selectedAudioTrack

    private fun currentStream(): MediaStream? = currentEngine()?.currentStream

    override val audioTracks: List<TrackGroup<AudioTrack>>
        get() = audioTrackGroups

    private fun lastActionTime(action: String): Long {
        // A missing action reads as Long.MIN_VALUE, so any logged time compares greater in
        // checkPauseState.
        return lastActionTimes[action] ?: Long.MIN_VALUE
    }

    /**
     * Nanoseconds on the monotonic boot clock. These values are only compared with each other,
     * never with wall-clock time.
     */
    private fun elapsedRealtime(): Long = SystemClock.elapsedRealtimeNanos()

    override fun seekTo(position: Long): Boolean {
        logAction("seekTo", "position = $position")
        return seekInternal(position)
    }

    override fun sendMessage(name: String, args: Any?, force: Boolean) {
        // VIDEO_DISABLED, PLAYER_PRIORITY and VIEWPORT_SIZE_CHANGED are handled here and stop.
        // PLAYER_FACTORY is stored and then still forwarded. Every other message goes to the
        // current engine and is dropped when there is none.
        when (name) {
            "PLAYER_PRIORITY" -> {
                (args as? Int)?.let { setPlayerPriority(it) }
                return
            }
            "VIDEO_DISABLED" -> {
                (args as? Boolean)?.let { setVideoDisabled(it) }
                return
            }
            "PLAYER_FACTORY" -> playerFactory = args as? PlaybackEngine.Factory
            "VIEWPORT_SIZE_CHANGED" -> {
                (args as? Point)?.let { setViewportSize(it.x, it.y) }
                return
            }
        }
        currentEngine()?.sendMessage(name, args, force)
    }

    // While a transition is running without a new engine, the previous engine keeps serving.
    private fun currentEngine(): PlaybackEngine? {
        // Outside playback states the previous engine is never returned, so calls made while
        // loading during a transition go to engine, which may be null.
        return if (engine == null && activeTransition != null && isPlaybackState) {
            previousEngine
        } else {
            engine
        }
    }

    override fun release() {
        // released is set before reset, so any later loadMedia raises an error. Disposing,
        // unregistering and nulling analytics follow reset, which still uses them.
        logAction("release", "state = $state")
        released = true
        reset("release")
        PlayerRegistry.unregister(this)
        PlayerHook.Released(this).dispatch()
        playDisposables.dispose()
        playerController = null
        analytics?.release()
        analytics = null
        debugDisposables.dispose()
        CastManager.removeListener(castCallback)
        lastActionTimes.clear()
    }

    override fun onStateChanged(state: PrismPlayer.State, previousState: PrismPlayer.State) {
        // LOADED calls the session's onLoaded before listeners hear about it. Progress is updated
        // on every change, and it is published with the full duration when the state is FINISHED.
        val media = media
        Logger.d(TAG, "PrismPlayer.state changed : $state <- $previousState")
        if (state == PrismPlayer.State.LOADED && media != null) {
            activeSession?.onLoaded(this, media)
        }
        updateProgress(state == PrismPlayer.State.FINISHED)
        analytics?.onStateChanged(previousState, state)
        publish { onStateChanged(state) }
        when (state) {
            PrismPlayer.State.LOADED -> {
                // now is sampled before onLoaded is published. If a listener calls play() inside
                // that callback, play's own prepare runs and the newer play time sets force, so
                // checkPauseState does not prepare a second time.
                val now = elapsedRealtime()
                publish { onLoaded() }
                checkPauseState(lastActionTime("play") > now)
            }
            PrismPlayer.State.PAUSED, PrismPlayer.State.PLAYING -> {
                // The first PAUSED or PLAYING state after a reset publishes onPlayStarted. It
                // counts as content only when no ad is playing.
                if (!startedOnce) {
                    startedOnce = true
                    if (!isPlayingAd) {
                        playingContent = true
                    }
                    publish { onPlayStarted() }
                }
            }
            PrismPlayer.State.ERROR -> {
                val error = exception
                if (error != null) {
                    // Failures while loading or during initial buffering also count as start
                    // errors for the session. Every path that sets ERROR here writes exception
                    // first.
                    if (previousState == PrismPlayer.State.LOADING || previousState == PrismPlayer.State.INITIAL_BUFFERING) {
                        activeSession?.onStartError(this, error)
                    }
                    activeSession?.onError(this, error)
                    publish { onError(error) }
                } else {
                    Logger.e(TAG, "onStateChanged: ERROR, but exception is null", Exception("ERROR, but exception is null"))
                }
            }
            else -> {
            }
        }
    }

    private fun currentSurface(): Surface? {
        // The engine's surface takes precedence, and internalSurface covers the time when no
        // engine exists.
        return currentEngine()?.surface ?: internalSurface
    }

    override val videoTracks: List<TrackGroup<VideoTrack>>
        get() = videoTrackGroups

    private fun updateProgress(finished: Boolean = false) {
        // In playback, live media reports livePosition with a fixed offset constant, and it
        // reports a duration only for time-machine streams. Other media report the position, the
        // duration and playbackOffset. Outside playback, only the FINISHED call publishes, with
        // position equal to duration.
        if (isPlaybackState) {
            analytics?.onProgress()
            val position: Long
            val duration: Long
            val offset: Long
            if (media?.isLive == true) {
                position = livePosition
                offset = -9223372036854775807L
                duration = if (media?.mediaMeta?.isTimeMachine == true) {
                    this.duration
                } else {
                    -9223372036854775807L
                }
            } else {
                position = currentPosition
                duration = this.duration
                offset = playbackOffset
            }
            publish { onProgress(position, duration, offset) }
            return
        }
        if (finished) {
            publish { onProgress(this@PrismPlayerImpl.duration, this@PrismPlayerImpl.duration, 0L) }
        }
    }

    /**
     * True from stopLastEngine until the transition is cancelled or completes.
     */
    val isInTransition: Boolean
        get() = activeTransition != null

    override var playbackSpeed: Float
        get() = if (!isPlayingAd && isSeekable) speed else 1.0f
        set(value) {
            val error = when {
                isPlayingAd -> IllegalStateException("Cannot adjust playback speed of advertise")
                !isSeekable -> IllegalStateException("Playback speed of current media is not adjustable")
                else -> null
            }
            if (error != null) {
                if (value == 1.0f) {
                    speed = value
                    return
                }
                Logger.w(TAG, "setPlaybackSpeed: ${error.message}", error)
                return
            }
            speed = value
            currentEngine()?.playbackSpeed = value
            publish { onPlaybackSpeedChanged(value) }
        }

    private fun isNetworkError(error: PlayerException): Boolean {
        // Connection failures and timeouts always count. Otherwise it checks for an IOException in
        // the cause chain or a device that is offline at the time of classification.
        val code = error.errorCode
        if (code == ErrorCode.Network.CONNECTION_FAILED || code == ErrorCode.Network.TIMEOUT) {
            return true
        }
        return error.hasCause { it is IOException } || !context.isNetworkAvailable()
    }

    override fun pause() {
        // Pausing also cancels a running transition, which releases the outgoing engine at once.
        logAction("pause", "state = $state")
        updatePlayWhenReady(false)
        currentEngine()?.playWhenReady = false
        if (activeTransition != null) {
            cancelTransition()
        }
    }

    private fun loadMedia(reload: Boolean = false, liveRestart: Boolean = false) {
        // Does nothing without a loader. After release() it raises an error instead of loading.
        // reload and liveRestart are passed to the loader in its options.
        val loader = loader ?: return
        if (released) {
            raiseError(PlayerException.create(IllegalStateException("Player Released")))
            return
        }
        val loadOption = MediaLoader.Options(reload, liveRestart)
        playDisposables += loader.load(source, loadOption)
                .t0 { media ->
                    val tag = SourceUtils.extractTag(source)
                    if (tag != null) {
                        media.buildUpon()
                                .mediaMeta(media.mediaMeta.copy(tag = tag))
                                .build() ?: media
                    } else {
                        media
                    }
                }
                .onMainThread()
                .b1({ media ->
                    playDisposables.f()
                    // Runs on the main thread: it finalizes the streams, starts the session once,
                    // then prepares the engine. A load error goes to onLoadFailed instead.
                    val finalMedia = finalizeMedia(media)
                    startSession(finalMedia)
                    onMediaPrepared(finalMedia)
                }, { error ->
                    playDisposables.f()
                    onLoadFailed(error)
                })
    }

    override val duration: Long
        get() = if (isPlaybackState) currentEngine()?.duration ?: 0L else -1L

    override val timeShift: Long
        get() = currentEngine()?.timeShift?.takeIf { it > 0L } ?: 0L

    override fun play(): Boolean {
        // The old intent is captured before it is overwritten, so PLAYING or BUFFERING re-issues
        // play only if playback was not already wanted. Other states return false but keep the
        // intent, so a call made during LOADING autoplays once checkPauseState sees LOADED.
        logAction("play", "state = $state")
        val isPlaying = playWhenReady
        updatePlayWhenReady(true)
        return when (state) {
            PrismPlayer.State.INITIAL_BUFFERING,
            PrismPlayer.State.PAUSED -> playInternal()
            PrismPlayer.State.LOADED -> prepareInternal("play")
            PrismPlayer.State.PLAYING,
            PrismPlayer.State.BUFFERING -> if (!isPlaying) playInternal() else false
            else -> false
        }
    }

    override val castSession: CastProvider.Session?
        get() = castSessionRef?.get()

    override val isPlayingAd: Boolean
        get() = currentEngine()?.isAdPlaying ?: false

    private fun logAction(action: String, detail: String? = null) {
        // The timestamp is recorded even when detail is null; only the log line depends on it.
        lastActionTimes[action] = elapsedRealtime()
        if (detail != null) {
            Logger.d(TAG, "$action: $detail")
        }
    }

    override fun getExtra(key: String): Any? {
        // Returns null when no engine exists.
        return currentEngine()?.getExtra(key)
    }

    override fun restore(snapshot: Snapshot?): Boolean {
        // An explicit snapshot overrides the stored one, and the stored one is cleared either way.
        // Returns play()'s result, so a snapshot with playWhenReady false pauses and returns
        // false.
        val target = snapshot ?: suspendSnapshot
        logAction("restore", "state = $state, snapshot = $target")
        suspendSnapshot = null
        if (target == null) {
            return false
        }
        val isPlaying = if (target.playWhenReady) {
            play()
        } else {
            pause()
            false
        }
        sendMessage("RESTORED", target)
        return isPlaying
    }

    private fun notifyCastError(error: Throwable) {
        // Cast failures are reported only when the loaded media supports MEDIA_CAST.
        if (features?.contains(Feature.MEDIA_CAST) == true) {
            ErrorCode.Cast.FAILED.toException("Cast failed. ${error.message}", error).report(this, TAG)
        }
    }

    override val metadata: List<Metadata>
        get() = metadataList

    private fun onCastSessionChanged(session: CastProvider.Session?) {
        // The old reference is always cleared. It is replaced only when the media supports
        // MEDIA_CAST, so without that feature castSession reads null.
        castSessionRef?.clear()
        if (features?.contains(Feature.MEDIA_CAST) == true) {
            castSessionRef = WeakReference(session)
            currentEngine()?.setCastDevice(session?.device)
        }
    }

    override val adInfo: AdInfo?
        get() {
            if (state != PrismPlayer.State.FINISHED) {
                return currentEngine()?.getExtra("PLAYER.EXTRA.AD_INFO") as? AdInfo
            }
            return null
        }

    private fun finalizeMedia(media: Media): Media {
        // Streams are dumped, normalized, then filtered by Dolby Vision support. Supporting
        // devices prefer those streams; others exclude them. The result is printed to the log.
        val dumped = media.debugDump("onFinalizeMedia:")
        val dolbyVisionSupported = DeviceCapability.isSupported(DeviceCapability.DOLBY_VISION)
        val normalized = dumped.normalizeStreams()
        return (if (dolbyVisionSupported) normalized.preferDolbyVision() else normalized.excludeDolbyVision())
                .printStreams(TAG)
    }

    override val media: Media?
        get() = currentMedia

    private fun onLoadFailed(throwable: Throwable) {
        // The error carries the source id, url and title; a missing title is recorded as the text
        // "null". exception is set before the state, so the ERROR handler in onStateChanged finds
        // it.
        val error = PlayerException.createForLoad(throwable) {
            add("id" to source.id)
            add("url" to source.url)
            add("title" to (source.title ?: "null"))
        }
        Logger.e(TAG, "onLoadFailed: $error", error)
        exception = error
        state = PrismPlayer.State.ERROR
    }

    override val playWhenReady: Boolean
        get() = playWhenReadyState

    override fun addAnalyticsListener(analyticsListener: AnalyticsListener): Boolean {
        // Returns false after release(), when no dispatcher exists.
        return analytics?.addListener(analyticsListener) ?: false
    }

    override val features: Set<Feature>?
        get() = mediaCapabilities

    private fun onMediaPrepared(media: Media) {
        // The media is published and recorded before the live check, so a live stream waiting to
        // start is still visible through media.
        currentMedia = media
        PlayerHook.MediaLoaded(this, media).dispatch()
        analytics?.onMediaLoaded(media)
        if (handleLiveMediaContent(media)) {
            return
        }
        if (media.streams.isEmpty()) {
            onPlayerError(ErrorCode.Media.Stream.NOT_AVAILABLE.toException("No such media streams are available!!"))
            return
        }
        // Params are created only when none exist, and reset() clears them, so each load builds
        // fresh params unless a caller sets them first.
        playbackParams = playbackParams ?: PlaybackParamsFactory.create(context, media)
        mediaCapabilities = media.features.toCollection(CopyOnWriteArraySet())
        // A caller's position takes precedence; the media default applies only when no request is
        // pending. Example: reload(3000) keeps 3000, while a fresh load with -1 and a media start
        // of 10000 uses 10000.
        if (startPosition < 0L && media.startPosition >= 0L) {
            startPosition = media.startPosition
        }
        val (videoGroups, audioGroups) = splitTrackGroups(media.streams)
        videoTrackGroups = videoGroups
        audioTrackGroups = audioGroups
        // Initial selections are computed from the new groups and replace whatever reset left,
        // before the engine is created.
        val (baseVideoTrack, baseAudioTrack) = findBaseTrack()
        selectedVideoTrack = baseVideoTrack
        selectedAudioTrack = baseAudioTrack
        selectedMultiTrack = media.multiTrackInfo?.tracks?.firstOrNull { it.isDefault }
        effects = media.effect?.let { setOf(it) }
        // Any existing engine is released before the replacement is built, so two engines never
        // both belong to the player here.
        currentEngine()?.release()
        setEngine(null)
        // If creating the engine throws, the player goes to ERROR and never reaches LOADED.
        try {
            setEngine(createEngine(media))
        } catch (e: Exception) {
            onPlayerError(PlayerException.create(e))
            return
        }
        // A cast session that is already active is applied to the new engine right away.
        CastManager.currentSession()?.let { onCastSessionChanged(it) }
        currentEngine()?.let { engine ->
            engine.surface = surface
            engine.sendMessage("VIEWPORT_SIZE_CHANGED", viewportSize)
            engine.sendMessage("LIVE_LATENCY_CHANGED", latencyMode)
            effects?.let { engine.effects = it }
            val adEngine = findAdEngine(engine)
            // With an ad engine, LOADED waits until the ads are ready; otherwise it is set at
            // once.
            if (adEngine != null) {
                adEngine.doOnReady { state = PrismPlayer.State.LOADED }
            } else {
                state = PrismPlayer.State.LOADED
            }
        }
    }

    override fun stop() {
        // The reset is full, without keepTransition. Action times are cleared afterwards, so the
        // stop timestamp itself is discarded too.
        logAction("stop", "state = $state")
        reset("stop")
        lastActionTimes.clear()
    }

    override val isPlayingContent: Boolean
        get() = playingContent

    private fun onMetadataLoaded(metadata: List<Metadata>) {
        // All loaded items are merged, but listeners receive only the items from this batch.
        for (item in metadata) {
            metadataList.addOrReplace(item)
        }
        publish { onMetadataChanged(metadata) }
    }

    override fun toString(): String {
        // Identity is the class name and hash code, with no playback state included.
        return "${PrismPlayerImpl::class.java.simpleName}@${hashCode()}"
    }

    override val bufferedPosition: Long
        get() = currentEngine()?.bufferedPosition ?: 0L

    private fun dispatchPlaybackParamsChanged(params: PlaybackParams?, oldParams: PlaybackParams?) {
        // Publishing needs a playback state and non-null old and new params. The engine is told
        // only about the fields notifyPlaybackParamsChanged compares.
        if (isPlaybackState && params != null && oldParams != null) {
            notifyPlaybackParamsChanged(params, oldParams)
            publish { onPlaybackParamsChanged(params, oldParams) }
        }
    }

    override val bufferedDuration: Long
        get() = currentEngine()?.bufferedDuration ?: 0L

    private fun onPlayerError(cause: Throwable?) {
        // A null cause is ignored. Other throwables are wrapped into a PlayerException first.
        if (cause == null) {
            return
        }
        var error = cause as? PlayerException ?: PlayerException.from(cause)
        Logger.w(TAG, "onPlayerError: errorCode = ${error.code}, message = ${error.message}")
        // Expired media takes precedence: an expireTime in the past by the wall clock turns any
        // error into EXPIRED. A network error keeps its code, message, reason and extras, and only
        // its category becomes NETWORK.
        val expireTime = media?.mediaMeta?.expireTime?.takeIf { it > 0L }
        if (expireTime != null && expireTime <= System.currentTimeMillis()) {
            error = ErrorCode.Media.EXPIRED.toException(cause = error, category = ErrorType.Category.EXPIRED)
        } else if (isNetworkError(error)) {
            error = PlayerException(error.errorCode, error.message, error, ErrorType.Category.NETWORK, error.reason, error.extras)
        }
        exception = error
        val currentMedia = media
        // For live media with an engine that is not already in ERROR, the provider is asked to
        // refresh before the error state is entered.
        if (currentMedia != null && currentMedia.isLive && state != PrismPlayer.State.ERROR && currentEngine() != null) {
            liveProvider?.update()
        }
        // exception is written before the state, so the ERROR branch of onStateChanged publishes
        // this error.
        state = PrismPlayer.State.ERROR
    }

    private fun handleFirstFrameRendered() {
        // The frame is always published, but it marks content as playing only outside ads.
        Logger.d(TAG, "onRenderedFirstFrame : isPlayingAd = $isPlayingAd, isPlayingContent = $isPlayingContent, duration = $duration, state = $state")
        publish { onRenderedFirstFrame() }
        if (!isPlayingAd) {
            playingContent = true
        }
    }

    override val latency: Long
        get() = currentEngine()?.latency ?: 0L

    private fun startSession(media: Media) {
        // Runs once per session, and stopSession() re-arms it. The metadata loader starts here
        // when one was set before the session began.
        if (sessionStarted) {
            return
        }
        activeSession?.onStart(this, media)
        metadataLoader?.load(this, media) { onMetadataLoaded(it) }
        val provider = liveProvider
        // Time-machine live media gets its provider wrapped. The wrapper is assigned while
        // sessionStarted is still false, so the liveProvider setter accepts it.
        liveProvider = if (media.isLive && media.mediaMeta.isTimeMachine && provider != null) {
            TimeMachineLiveProvider(this, provider)
        } else {
            provider
        }
        sessionStarted = true
    }

    override val currentSource: Source?
        get() = if (source == Source.EMPTY) null else source

    private fun onEngineStateChanged(engineState: PlaybackEngine.State) {
        // Maps engine states onto player states. PAUSED cancels a transition, while PLAYING starts
        // one and confirms the play intent.
        Logger.d(TAG, "onStateChanged : state = $engineState")
        when (engineState) {
            PlaybackEngine.State.PAUSED -> {
                cancelTransition()
                state = PrismPlayer.State.PAUSED
                updatePlayWhenReady(false)
            }
            PlaybackEngine.State.PLAYING -> {
                startTransition()
                state = PrismPlayer.State.PLAYING
                updatePlayWhenReady(true)
            }
            PlaybackEngine.State.BUFFERING -> {
                // Buffering during startup, which covers LOADING, LOADED or INITIAL_BUFFERING,
                // becomes INITIAL_BUFFERING; buffering at any other time becomes BUFFERING.
                state = when (state) {
                    PrismPlayer.State.LOADING,
                    PrismPlayer.State.INITIAL_BUFFERING,
                    PrismPlayer.State.LOADED -> PrismPlayer.State.INITIAL_BUFFERING
                    else -> PrismPlayer.State.BUFFERING
                }
            }
            PlaybackEngine.State.FINISHED -> {
                // For live media the provider is stopped only on the first FINISHED, so repeated
                // finish events do not stop it twice.
                if (media?.isLive == true && state != PrismPlayer.State.FINISHED) {
                    liveProvider?.stop(true)
                }
                state = PrismPlayer.State.FINISHED
            }
            else -> {
            }
        }
        // Analytics receives the raw engine state after the player state has been updated.
        analytics?.onEngineStateChanged(engineState)
    }

    private fun stopSession() {
        // Does nothing when no session is running. sessionStarted is cleared before onStop, and
        // the session reference is dropped, which is why reload() saves it beforehand.
        if (!sessionStarted) {
            return
        }
        Logger.d(TAG, "onStop:")
        sessionStarted = false
        activeSession?.onStop(this)
        activeSession = null
    }

    companion object {
        const val TAG = "PrismPlayer"
        /**
         * Passed with TimeUnit.MILLISECONDS to the subscription that load() sets up for
         * updateProgress.
         */
        const val DEFAULT_INTERVAL_MS = 1000L
    }
}
