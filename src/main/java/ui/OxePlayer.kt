/*
 * Holds player settings as observable properties whose setters act only when the value really
 * changes: they emit state or media-status events, select a track, or reload the current media.
 * Predicate lambdas pick media entries by id, playability, low-latency flag, DASH protocol,
 * default format or video height, and classify load errors. Inner callback classes pass
 * audio-focus and manifest notifications through runDispatch before acting, so every such reaction
 * runs inside that wrapper rather than directly in the caller.
 */
package ui

import android.net.Uri
import audio.AudioDumpData
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ParserException
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSource.MediaPeriodId
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.text.Cue
import com.naver.prismplayer.MediaEntry
import com.naver.prismplayer.StreamProtocol
import com.naver.prismplayer.StreamUtils
import format.VideoFormat
import java.io.IOException
import kotlin.properties.Delegates
import app.logging.nelo2.Logger
import manifest.DynamicManifest
import manifest.Manifest
import media.MediaStatus
import network.Request

class OxePlayer : Player {

    companion object {
        private const val TAG = "OxePlayer"
    }

    /**
     * Assigning the same state again sends no StateChanged event.
     */
    override var state: Player.State by Delegates.observable(Player.State.IDLE) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            sendEvent(PlayerEvent.StateChanged(newValue))
        }
    }

    /**
     * Only a false-to-true change selects track 2; switching autoplay off does nothing here.
     */
    private var autoPlay: Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        if (oldValue != newValue && newValue) {
            selectTrack(2, trackKeys[2])
        }
    }

    /**
     * The reload runs only while the state is active, media is present and canResume allows it.
     * Offset, start position, pending work and buffering are all reset before loadTrack, so the
     * new load starts from a known state.
     */
    private var lowLatencyMode: LiveLatencyMode by Delegates.observable(LiveLatencyMode.NORMAL) { _, oldValue, newValue ->
        if (oldValue != newValue && state.isActiveState && currentMedia != null) {
            if (canResume(currentMedia!!)) {
                val video = trackKeys[0]
                val audio = trackKeys[1]
                // The local copy can be smart-cast, unlike the mutable currentMedia property.
                val mediaSource = currentMedia
                if (mediaSource != null) {
                    playbackOffset = 0L
                    // Low latency streams start at the live edge; other live media resume from the current position
                    mediaSource.initialPosition = if (findLowLatencyStream(mediaSource) != null) {
                        C.TIME_UNSET
                    } else if (mediaSource.media?.isLive == true && atLiveEdge == false) {
                        currentPosition
                    } else {
                        C.TIME_UNSET
                    }
                    clearPending()
                    updateBuffering(false)
                    val loaded = loadTrack(video)
                    // Audio is skipped only when the action is RESTART and the video load
                    // succeeded.
                    if (loadAction != SourceAction.RESTART || !loaded) {
                        playTrack(audio)
                    }
                }
            }
        }
    }

    /**
     * A change to null is stored without an event.
     */
    private var mediaStatus: MediaStatus? by Delegates.observable<MediaStatus?>(null) { _, oldValue, newValue ->
        if (oldValue != newValue && newValue != null) {
            sendPlaybackEvent(PlaybackEvent.MediaStatusChanged(newValue))
        }
    }

    private val externalSubtitleLoadListener = object : MediaSourceEventListener {
        override fun onLoadError(
            windowIndex: Int,
            mediaPeriodId: MediaPeriodId?,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData,
            error: IOException,
            wasCanceled: Boolean
        ) {
            // Load errors are only logged here; wasCanceled and the period id are ignored.
            Logger.w(
                TAG,
                "Failed to load external subtitle. (${loadEventInfo.loadDurationMs}ms) '${error.message}'. uri=${loadEventInfo.uri}"
            )
        }
    }

    private val dumpAudio: AudioDumpData.() -> Unit = {
        Logger.e("AUDIO_DUMP", toString())
    }

    /**
     * Each call builds a new predicate that captures id, so a null id matches entries whose id is
     * null.
     */
    private fun hasStreamId(id: String?): (MediaEntry) -> Boolean = { it.id == id }

    private val isPlayableStream: (MediaEntry) -> Boolean = { StreamUtils.isPlayable(it) }

    private val isDashLowLatencyStream: (MediaEntry) -> Boolean = {
        it.isLowLatency && it.protocol == StreamProtocol.DASH
    }

    private val isLowLatencyStream: (MediaEntry) -> Boolean = { it.isLowLatency }

    private val isDefaultLowLatencyStream: (MediaEntry) -> Boolean = { it.isLowLatency && it.format.isDefault }

    /**
     * Entries whose format is not a VideoFormat yield a null height and never match.
     */
    private fun isLowLatencyStreamOf(height: Int): (MediaEntry) -> Boolean = {
        it.isLowLatency && (it.format as? VideoFormat)?.height == height
    }

    private val hasDefaultFormat: (MediaEntry) -> Boolean = { it.format.isDefault }

    /**
     * A null message makes the check false, so only parser errors that mention the sync byte
     * match.
     */
    private val isSyncByteError: (Throwable) -> Boolean = {
        it is ParserException && it.message?.contains("sync byte") == true
    }

    // 2004: bad HTTP status
    private val isBadHttpStatusError: (Throwable) -> Boolean = {
        it is PlaybackException && it.errorCode == 2004
    }

    private val isPlayerException: (Throwable) -> Boolean = { it is PlayerException }

    /**
     * A cue without text maps to an empty string rather than null.
     */
    private val cueText: (Cue) -> CharSequence = { cue -> cue.text ?: "" }

    private val headerNames: (Request) -> Set<String> = { it.headers.keys }

    private inner class AudioFocusCallback {
        fun onAudioFocusChange(focusChange: Int) {
            runDispatch {
                sendEvent(PlayerEvent.AudioFocusChanged(focusChange))
            }
        }

        fun onPlayWhenReadyChange(playWhenReady: Boolean) {
            runDispatch {
                setPlayWhenReady(playWhenReady, reason = "AudioFocusOwner")
            }
        }

        fun onVolumeChange(volume: Float) {
            runDispatch {
                applyVolume(volume)
            }
        }
    }

    private inner class ManifestUpdateCallback {
        fun onManifestChanged(manifest: Manifest) {
            runDispatch {
                sendPlaybackEvent(PlaybackEvent.ManifestChanged(manifest))
            }
        }
    }

    private inner class ManifestLoadCallback {
        fun onManifestLoaded(uri: Uri, manifest: Manifest) {
            runDispatch {
                if (manifest is DynamicManifest) {
                    // An equal dynamic manifest returns early, so neither updateManifest nor
                    // ManifestLoaded runs; other manifest types skip this check and are always
                    // reported.
                    if (isSameManifest(manifest)) {
                        return@runDispatch
                    }
                    updateManifest(manifest)
                }
                // The listener is called directly and nothing happens if it is null.
                playbackEventListener?.invoke(PlaybackEvent.ManifestLoaded(uri, manifest))
            }
        }
    }
}
