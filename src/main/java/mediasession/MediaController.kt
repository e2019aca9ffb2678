/*
 * Connects an Android media session to a Player2 that is held only through a weak reference.
 * Session callbacks, such as transport controls and media buttons, are checked against the
 * enabledActions bit mask. Passing commands either go straight to the player (seek, rewind, fast
 * forward, stop, speed) or go to commandListener on the main thread. Player events flow back the
 * other way and republish the session's playback state. attachPlayer wires the listeners and
 * activates the session, and detachPlayer undoes it. The rewind and fast-forward steps, the action
 * mask and the custom actions are shared state, and changing any of them republishes the state.
 */
package mediasession

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.os.bundleOf
import com.naver.prismplayer.StreamProtocol
import app.logging.nelo2.Logger
import app.scheduler.AppSchedulers
import java.lang.ref.WeakReference
import kotlin.math.roundToInt
import ui.LiveLatencyMode
import ui.Player2
import ui.PlayerListener
import util.findStream

/**
 * session callbacks arrive on a Handler built from looper. initialEnabledActions is stored as
 * given and is not masked with ALL_ACTIONS; only the enabledActions setter applies that mask.
 */
class MediaController @JvmOverloads constructor(
    context: Context,
    private val session: MediaSessionCompat = MediaSessionCompat(context, TAG),
    looper: Looper = Looper.getMainLooper(),
    initialEnabledActions: Long = DEFAULT_ACTIONS
) {

    companion object {
        private const val TAG = "MediaController"

        /**
         * (1 shl 23) - 1 = 8388607, so the low 23 bits are set. The enabledActions setter uses it
         * to drop any bit above bit 22.
         */
        const val ALL_ACTIONS = (1L shl 23) - 1
        /**
         * Only these seven actions pass the dispatch gates by default. Callbacks such as
         * onPlayFromMediaId, onSetPlaybackSpeed or onSkipToNext are dropped until their bit is
         * added to enabledActions.
         */
        const val DEFAULT_ACTIONS = PlaybackStateCompat.ACTION_PLAY or
                PlaybackStateCompat.ACTION_PAUSE or
                PlaybackStateCompat.ACTION_PLAY_PAUSE or
                PlaybackStateCompat.ACTION_FAST_FORWARD or
                PlaybackStateCompat.ACTION_REWIND or
                PlaybackStateCompat.ACTION_STOP or
                PlaybackStateCompat.ACTION_SEEK_TO

        /**
         * Step sizes in milliseconds passed to Player2.rewind and fastForward. A value of zero or
         * less also removes REWIND or FAST_FORWARD from the published actions.
         */
        const val DEFAULT_REWIND_MS = 5_000L
        const val DEFAULT_FAST_FORWARD_MS = 5_000L
    }

    /**
     * Returns true when it handled the event. isReady also requires it, so while it is null every
     * media button goes to the default session handling.
     */
    var mediaButtonListener: ((Player2?, Intent) -> Boolean)? = null
    /**
     * Receives the player (which may be null), the PlaybackStateCompat action constant and an
     * optional bundle. Bundle entries are keyed by the decimal string of that action constant.
     */
    var commandListener: ((Player2?, Long, Bundle?) -> Boolean)? = null
    /**
     * Receives the custom action name parsed as an Int, together with its extras.
     */
    var customActionListener: ((Int, Bundle?) -> Boolean)? = null

    /**
     * The setter republishes only on a real change, because the published REWIND flag depends on
     * this value being above zero.
     */
    var rewindMs: Long = DEFAULT_REWIND_MS
        set(value) {
            if (field != value) {
                field = value
                updatePlaybackState()
            }
        }

    var fastForwardMs: Long = DEFAULT_FAST_FORWARD_MS
        set(value) {
            if (field != value) {
                field = value
                updatePlaybackState()
            }
        }

    private val callback = SessionCallback()

    /**
     * A weak reference, so this controller does not keep a player alive. Once the player is
     * collected, player reads null and the next update publishes STATE_NONE.
     */
    private var playerRef = WeakReference<Player2?>(null)

    val player: Player2?
        get() = playerRef.get()

    /**
     * The setter masks the value to ALL_ACTIONS first, so setting a value whose extra high bits
     * differ but whose low 23 bits match causes no republish. This mask is both the dispatch gate
     * for every callback and the upper bound for the published actions.
     */
    var enabledActions: Long = initialEnabledActions
        set(value) {
            val actions = value and ALL_ACTIONS
            if (field != actions) {
                field = actions
                updatePlaybackState()
            }
        }

    /**
     * A private copy taken by setCustomActions. It is appended to every playback state that is
     * published while a player is attached.
     */
    private var customActions: List<PlaybackStateCompat.CustomAction> = emptyList()

    val sessionToken2: MediaSessionCompat.Token
        get() = session.sessionToken

    /**
     * activateSession hands this Handler to the session, so session callbacks arrive on looper.
     * Commands are then moved again to the main thread by AppSchedulers.
     */
    private val handler = Handler(looper)
    /**
     * A local controller over the same session. It exists only so that the logging
     * MediaControllerCallback can observe the session's metadata and state.
     */
    private val controller = MediaControllerCompat(context, session)
    private val controllerCallback = MediaControllerCallback()

    private val isReady: Boolean
        get() = player != null && mediaButtonListener != null

    /**
     * The old player's listener is removed before the reference is replaced, so an earlier
     * player's events stop republishing state. The final updatePlaybackState publishes the new
     * player's state right away, without waiting for its first event.
     */
    fun attachPlayer(player: Player2) {
        this.player?.removeEventListener(callback)
        // 예전 플레이어를 해제한다.
        playerRef.clear()

        playerRef = WeakReference(player)

        activateSession()

        player.addEventListener(callback)
        controller.registerCallback(controllerCallback)

        updatePlaybackState()
    }

    /**
     * Reverses attachPlayer. No STATE_NONE is published here, so the last playback state stays on
     * the now-inactive session.
     */
    fun detachPlayer() {
        player?.removeEventListener(callback)

        controller.unregisterCallback(controllerCallback)

        releaseSession()
        playerRef.clear()
    }

    /**
     * (enabledActions and action) is evaluated before != because infix and binds tighter. With
     * DEFAULT_ACTIONS and ACTION_SKIP_TO_NEXT the result is 0, so nothing runs. player is read
     * inside the posted block, at run time, so the block may receive null.
     */
    private fun dispatchToPlayerIfEnabled(action: Long, block: (Player2?) -> Unit) {
        if (enabledActions and action != 0L) {
            AppSchedulers.runBlockOnMainThread {
                block.invoke(player)
            }
        }
    }

    /**
     * The player is captured before the hop to the main thread. A null player drops the command,
     * and the captured strong reference keeps the player alive until the block runs.
     */
    private fun dispatchToActivePlayerIfEnabled(action: Long, block: (Player2) -> Unit) {
        val activePlayer = player ?: return
        if (enabledActions and action != 0L) {
            AppSchedulers.runBlockOnMainThread { block.invoke(activePlayer) }
        }
    }

    /**
     * With no player, publishes STATE_NONE with position 0, speed 0 and no actions. Otherwise
     * publishes the masked actions, the buffered position, the current position, the speed and any
     * custom actions. The elapsedRealtime timestamp lets controllers work out the position from
     * there.
     */
    private fun updatePlaybackState() {
        val builder = PlaybackStateCompat.Builder()
        val player = player
        if (player == null) {
            builder.setState(PlaybackStateCompat.STATE_NONE, 0L, 0f, SystemClock.elapsedRealtime())
            session.setPlaybackState(builder.build())
            return
        }

        val actions = computePlaybackActions(player)

        // Both buffering states map to STATE_BUFFERING. Every Player2 state not listed here,
        // including any finished or stopped state, is reported as STATE_NONE.
        val playbackStateCompat = when (player.state) {
            Player2.PlayerState.INITIAL_BUFFERING, Player2.PlayerState.BUFFERING -> PlaybackStateCompat.STATE_BUFFERING
            Player2.PlayerState.PLAYING -> PlaybackStateCompat.STATE_PLAYING
            Player2.PlayerState.PAUSED -> PlaybackStateCompat.STATE_PAUSED
            Player2.PlayerState.ERROR -> PlaybackStateCompat.STATE_ERROR
            else -> PlaybackStateCompat.STATE_NONE
        }
        builder.setActions(actions)
            .setBufferedPosition(player.bufferedPosition)
            .setState(playbackStateCompat, player.currentPosition, player.playbackSpeed / 100f, SystemClock.elapsedRealtime())
        if (customActions.isNotEmpty()) {
            customActions.forEach { builder.addCustomAction(it) }
        }
        session.setPlaybackState(builder.build())
    }

    // Seek, rewind and fast forward are only offered outside of ads; seeking is also
    // withheld for low latency DASH live streams.
    private fun computePlaybackActions(player: Player2): Long {
        val isControllable = !player.isPlayingAd && player.isPrepared
        // Checked only for controllable players in LOW_LATENCY mode. It is true when the default
        // stream in the media's stream sets uses DASH and the media is live. A missing media or
        // stream yields false.
        val isDashLowLatency = if (isControllable && player.liveLatencyMode == LiveLatencyMode.LOW_LATENCY) {
            val isDash = player.media?.streamSets
                ?.findStream { it.isDefault }
                ?.protocol == StreamProtocol.DASH
            isDash && player.media?.isLive == true
        } else {
            false
        }
        val enableSeek = isControllable && player.media?.isSeekable == true && !isDashLowLatency
        val enableRewind = isControllable && rewindMs > 0
        val enableFastFarward = isControllable && fastForwardMs > 0
        val actions = enabledActions.let {
            var r = it
            r = if (enableSeek) r.setFlag(PlaybackStateCompat.ACTION_SEEK_TO) else r.resetFlag(PlaybackStateCompat.ACTION_SEEK_TO)
            r = if (enableRewind) r.setFlag(PlaybackStateCompat.ACTION_REWIND) else r.resetFlag(PlaybackStateCompat.ACTION_REWIND)
            r = if (enableFastFarward) r.setFlag(PlaybackStateCompat.ACTION_FAST_FORWARD) else r.resetFlag(PlaybackStateCompat.ACTION_FAST_FORWARD)
            r
        } and enabledActions
        return actions
    }

    // Activate the media session.
    private fun activateSession() {
        // runCatching swallows any exception from setting isActive. attachPlayer then still
        // registers its listeners, even if the session did not become active.
        session.setCallback(callback, handler)
        runCatching { session.isActive = true }
    }

    // Deactivate the media session. It is not released, so attachPlayer can activate the same
    // session again; its owner releases it.
    private fun releaseSession() {
        // The callback is cleared after deactivation, so later transport controls for this session
        // no longer reach SessionCallback.
        session.isActive = false
        session.setCallback(null)
    }

    /**
     * Starts from the session's current metadata, so every key not written here keeps its previous
     * value. With no player attached, the old metadata is set again unchanged. A null mediaInfo
     * updates only the ad flag and the duration.
     */
    fun setMediaInfo(mediaInfo: MediaInfo?) {
        val mediaMetaBuilder =
            session.controller.metadata?.let { MediaMetadataCompat.Builder(it) }
                ?: MediaMetadataCompat.Builder()

        val player = player
        if (player != null) {
            mediaInfo?.let {
                mediaMetaBuilder.apply {
                    val tags = it.tags
                    putText(MediaMetadataCompat.METADATA_KEY_TITLE, it.title, tags)
                    putImage(MediaMetadataCompat.METADATA_KEY_ART, it.artwork, tags)
                    putImage(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, it.artwork, tags)
                    putImage(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, it.artwork, tags)
                    putText(MediaMetadataCompat.METADATA_KEY_ARTIST, it.artist, tags)
                    putText(MediaMetadataCompat.METADATA_KEY_AUTHOR, it.artist, tags)
                    putText(MediaMetadataCompat.METADATA_KEY_ALBUM, it.album, tags)
                    putText(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, it.artist, tags)
                    putText(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, it.title, tags)
                }

            }

            // Written as 1 during ads and 0 otherwise. The duration is written only outside ads
            // for seekable media; in other cases any duration copied from the previous metadata
            // remains.
            mediaMetaBuilder
                .putLong(MediaMetadataCompat.METADATA_KEY_ADVERTISEMENT, if (player.isPlayingAd) 1L else 0L)
            if (!player.isPlayingAd) {
                player.media?.takeIf { it.isSeekable }?.let {
                    mediaMetaBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, player.duration)
                }
            }
        }

        session.setMetadata(mediaMetaBuilder.build())
    }

    fun setCustomActions(customActions: List<PlaybackStateCompat.CustomAction>) {
        // Copies the list, so later changes to the caller's list do not alter what gets published.
        this.customActions = customActions.toList()
        updatePlaybackState()
    }

    // Receives transport controls and media button events from the session.
    inner class SessionCallback : MediaSessionCompat.Callback(), PlayerListener {
        /**
         * Handled only when a player is attached, a listener is set and that listener returns
         * true. Every other event falls through to the default MediaSessionCompat handling.
         */
        override fun onMediaButtonEvent(mediaButtonEvent: Intent): Boolean {
            val result = isReady && mediaButtonListener?.invoke(player, mediaButtonEvent) == true
            Logger.e(
                    TAG,
                    "onMediaButtonEvent " +
                            ": mediaButtonEvent = $mediaButtonEvent " +
                            "isHandled = $result")
            return result || super.onMediaButtonEvent(mediaButtonEvent)
        }

        /**
         * Player events move to the main thread before the playback state is rebuilt from the
         * player's properties.
         */
        override fun onStateChanged(state: Player2.PlayerState) {
            Logger.e(
                    TAG,
                    "onStateChanged : state = $state"
            )
            AppSchedulers.runBlockOnMainThread { updatePlaybackState() }
        }

        override fun onTimelineChanged(ad: Boolean) {
            Logger.e(
                    TAG,
                    "onTimelineChanged : ad = $ad"
            )
            AppSchedulers.runBlockOnMainThread { updatePlaybackState() }
        }

        /**
         * PLAY and PLAY_PAUSE are gated and sent separately. With DEFAULT_ACTIONS both bits are
         * enabled, so a single onPlay reaches commandListener twice, once with each action.
         */
        override fun onPlay() {
            Logger.e(
                    TAG,
                    "onPlay"
            )

            dispatchToPlayerIfEnabled(PlaybackStateCompat.ACTION_PLAY) {
                commandListener?.invoke(it, PlaybackStateCompat.ACTION_PLAY, null)
            }
            dispatchToPlayerIfEnabled(PlaybackStateCompat.ACTION_PLAY_PAUSE) {
                commandListener?.invoke(it, PlaybackStateCompat.ACTION_PLAY_PAUSE, null)
            }
        }

        /**
         * A non-empty mediaId is put into the caller's extras bundle, or into a new one if extras
         * is null. Otherwise extras is passed on as it is, and may be null.
         */
        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            Logger.e(
                    TAG,
                    "onPlayFromMediaId: $mediaId"
            )

            var command = extras
            if (!mediaId.isNullOrEmpty()) {
                command = command ?: Bundle()
                command.putString(PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID.toString(), mediaId)
            }
            dispatchToPlayerIfEnabled(PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID) {
                commandListener?.invoke(
                    it,
                    PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID,
                    command
                )
            }
        }

        /**
         * Follows the same bundle rule as onPlayFromMediaId, storing the query under the key
         * ACTION_PLAY_FROM_SEARCH.
         */
        override fun onPlayFromSearch(query: String?, extras: Bundle?) {
            Logger.e(
                    TAG,
                    "onPlayFromSearch: $query"
            )

            var command = extras
            if (!query.isNullOrEmpty()) {
                command = command ?: Bundle()
                command.putString(PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH.toString(), query)
            }
            dispatchToPlayerIfEnabled(PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH) {
                commandListener?.invoke(
                    it,
                    PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH,
                    command
                )
            }
        }

        /**
         * A null URI or Uri.EMPTY is not added to the bundle. Any other URI is stored as a
         * Parcelable under the key ACTION_PLAY_FROM_URI.
         */
        override fun onPlayFromUri(uri: Uri?, extras: Bundle?) {
            Logger.e(
                    TAG,
                    "onPlayFromUri: $uri"
            )

            var command = extras
            if (uri != null && uri != Uri.EMPTY) {
                command = command ?: Bundle()
                command.putParcelable(PlaybackStateCompat.ACTION_PLAY_FROM_URI.toString(), uri)
            }
            dispatchToPlayerIfEnabled(PlaybackStateCompat.ACTION_PLAY_FROM_URI) {
                commandListener?.invoke(
                    it,
                    PlaybackStateCompat.ACTION_PLAY_FROM_URI,
                    command
                )
            }
        }

        override fun onPrepare() {
            Logger.e(
                    TAG,
                    "onPrepare"
            )

            dispatchToPlayerIfEnabled(PlaybackStateCompat.ACTION_PREPARE) {
                commandListener?.invoke(it, PlaybackStateCompat.ACTION_PREPARE, null)
            }
        }

        /**
         * Follows the same bundle rule as onPlayFromMediaId, using the key
         * ACTION_PREPARE_FROM_MEDIA_ID.
         */
        override fun onPrepareFromMediaId(mediaId: String?, extras: Bundle?) {
            Logger.e(
                    TAG,
                    "onPrepareFromMediaId: $mediaId"
            )

            var command = extras
            if (!mediaId.isNullOrEmpty()) {
                command = command ?: Bundle()
                command.putString(PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID.toString(), mediaId)
            }
            dispatchToPlayerIfEnabled(PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID) {
                commandListener?.invoke(
                    it,
                    PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID,
                    command
                )
            }
        }

        override fun onPrepareFromSearch(query: String?, extras: Bundle?) {
            Logger.e(
                    TAG,
                    "onPrepareFromSearch: $query"
            )

            var command = extras
            if (!query.isNullOrEmpty()) {
                command = command ?: Bundle()
                command.putString(PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH.toString(), query)
            }
            dispatchToPlayerIfEnabled(PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH) {
                commandListener?.invoke(
                    it,
                    PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH,
                    command
                )
            }
        }

        override fun onPrepareFromUri(uri: Uri?, extras: Bundle?) {
            Logger.e(
                    TAG,
                    "onPrepareFromUri: $uri"
            )

            var command = extras
            // Follows the URI rule of onPlayFromUri, using the key ACTION_PREPARE_FROM_URI.
            if (uri != null && uri != Uri.EMPTY) {
                command = command ?: Bundle()
                command.putParcelable(PlaybackStateCompat.ACTION_PREPARE_FROM_URI.toString(), uri)
            }
            dispatchToPlayerIfEnabled(PlaybackStateCompat.ACTION_PREPARE_FROM_URI) {
                commandListener?.invoke(it, PlaybackStateCompat.ACTION_PREPARE_FROM_URI, command)
            }
        }

        override fun onSkipToPrevious() {
            Logger.e(
                    TAG,
                    "onSkipToPrevious"
            )

            dispatchToPlayerIfEnabled(PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) {
                commandListener?.invoke(it, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS, null)
            }
        }

        override fun onSeekTo(position: Long) {
            Logger.e(
                    TAG,
                    "onSeekTo: $position"
            )

            // Seeks on the player directly instead of going through commandListener. The gate is
            // enabledActions, not the per-player result of computePlaybackActions.
            dispatchToActivePlayerIfEnabled(PlaybackStateCompat.ACTION_SEEK_TO) {
                it.seekTo(position)
            }
        }

        override fun onSetRating(rating: RatingCompat?) {
            // The single-argument form forwards here with null extras, so both forms reach
            // commandListener the same way.
            onSetRating(rating, null)
        }

        override fun onSetRating(rating: RatingCompat?, extras: Bundle?) {
            Logger.e(
                    TAG,
                    "onSetRating: $rating"
            )

            var command = extras
            if (rating != null) {
                command = command ?: Bundle()
                command.putParcelable(PlaybackStateCompat.ACTION_SET_RATING.toString(), rating)
            }
            dispatchToPlayerIfEnabled(PlaybackStateCompat.ACTION_SET_RATING) {
                commandListener?.invoke(it, PlaybackStateCompat.ACTION_SET_RATING, command)
            }
        }

        override fun onSkipToNext() {
            Logger.e(
                    TAG,
                    "onSkipToNext"
            )

            dispatchToPlayerIfEnabled(PlaybackStateCompat.ACTION_SKIP_TO_NEXT) {
                commandListener?.invoke(it, PlaybackStateCompat.ACTION_SKIP_TO_NEXT, null)
            }
        }

        override fun onSetPlaybackSpeed(speed: Float) {
            Logger.e(
                    TAG,
                    "onSetPlaybackSpeed: $speed"
            )
            dispatchToActivePlayerIfEnabled(PlaybackStateCompat.ACTION_SET_PLAYBACK_SPEED) {
                // A float multiplier becomes an integer percentage: 1.25 becomes 125, and 0.333
                // becomes 33 after rounding.
                it.playbackSpeed = (speed * 100).roundToInt()
            }
        }

        override fun onPause() {
            Logger.e(
                    TAG,
                    "onPause"
            )
            // Like onPlay, this sends PAUSE and PLAY_PAUSE as two separate commands when both bits
            // are enabled.
            dispatchToPlayerIfEnabled(PlaybackStateCompat.ACTION_PAUSE) {
                commandListener?.invoke(it, PlaybackStateCompat.ACTION_PAUSE, null)
            }
            dispatchToPlayerIfEnabled(PlaybackStateCompat.ACTION_PLAY_PAUSE) {
                commandListener?.invoke(it, PlaybackStateCompat.ACTION_PLAY_PAUSE, null)
            }
        }

        override fun onSetRepeatMode(repeatMode: Int) {
            Logger.e(
                    TAG,
                    "onSetRepeatMode: $repeatMode"
            )

            // The mode is always bundled, because every int value is a valid mode here.
            val command = bundleOf(PlaybackStateCompat.ACTION_SET_REPEAT_MODE.toString() to repeatMode)
            dispatchToPlayerIfEnabled(PlaybackStateCompat.ACTION_SET_REPEAT_MODE) {
                commandListener?.invoke(
                    it,
                    PlaybackStateCompat.ACTION_SET_REPEAT_MODE,
                    command
                )
            }
        }

        override fun onSetCaptioningEnabled(capteringEnabled: Boolean) {
            Logger.e(
                    TAG,
                    "onSetCaptioningEnabled: $capteringEnabled"
            )

            val command = bundleOf(PlaybackStateCompat.ACTION_SET_CAPTIONING_ENABLED.toString() to capteringEnabled)
            dispatchToPlayerIfEnabled(PlaybackStateCompat.ACTION_SET_CAPTIONING_ENABLED) {
                commandListener?.invoke(
                    it,
                    PlaybackStateCompat.ACTION_SET_CAPTIONING_ENABLED,
                    command
                )
            }
        }

        override fun onRewind() {
            Logger.e(
                TAG,
                "onRewind"
            )

            dispatchToActivePlayerIfEnabled(PlaybackStateCompat.ACTION_REWIND) {
                // rewindMs is read when the block runs on the main thread, so a value changed
                // before then is the one used.
                it.rewind(rewindMs)
            }
        }

        override fun onStop() {
            Logger.e(
                TAG,
                "onStop"
            )
            // Stops the player directly, without going through commandListener.
            dispatchToActivePlayerIfEnabled(PlaybackStateCompat.ACTION_STOP) {
                it.stop()
            }
        }

        override fun onFastForward() {
            Logger.e(
                TAG,
                "onFastForward"
            )
            dispatchToActivePlayerIfEnabled(PlaybackStateCompat.ACTION_FAST_FORWARD) {
                it.fastForward(fastForwardMs)
            }
        }

        override fun onSetShuffleMode(shuffleMode: Int) {
            Logger.e(
                TAG,
                "onSetShuffleMode: $shuffleMode"
            )

            val command = bundleOf(PlaybackStateCompat.ACTION_SET_SHUFFLE_MODE.toString() to shuffleMode)
            dispatchToPlayerIfEnabled(PlaybackStateCompat.ACTION_SET_SHUFFLE_MODE) {
                commandListener?.invoke(
                    it,
                    PlaybackStateCompat.ACTION_SET_SHUFFLE_MODE,
                    command
                )
            }
        }

        override fun onCustomAction(action: String?, extras: Bundle?) {
            Logger.e(
                TAG,
                "onCustomAction: $action"
            )
            // The listener is captured when the call arrives. A null name or a non-numeric name
            // such as "abc" is dropped without notice; the name "12" calls the listener with 12
            // and the extras.
            customActionListener?.run {
                if (action != null) {
                    // Custom action names carry the numeric action id.
                    action.toIntOrNull()?.let {
                        AppSchedulers.runBlockOnMainThread {
                            invoke(it, extras)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only logs. As a nested class, it has no access to the outer controller or its player.
     */
    class MediaControllerCallback : MediaControllerCompat.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            Logger.e(
                "MediaControllerCallback",
                "onMetadataChanged: state = $metadata"
            )
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            // Turns the integer state into a name for the log. A null state logs "null", and any
            // unlisted value logs UNKNOWN_STATE.
            val playbackState = when (state?.state) {
                null -> null
                PlaybackStateCompat.STATE_NONE -> "STATE_NONE"
                PlaybackStateCompat.STATE_STOPPED -> "STATE_STOPPED"
                PlaybackStateCompat.STATE_PAUSED -> "STATE_PAUSED"
                PlaybackStateCompat.STATE_PLAYING -> "STATE_PLAYING"
                PlaybackStateCompat.STATE_FAST_FORWARDING -> "STATE_FAST_FORWARDING"
                PlaybackStateCompat.STATE_REWINDING -> "STATE_REWINDING"
                PlaybackStateCompat.STATE_BUFFERING -> "STATE_BUFFERING"
                PlaybackStateCompat.STATE_ERROR -> "STATE_ERROR"
                else -> "UNKNOWN_STATE"
            }
            Logger.e(
                "MediaControllerCallback",
                "onPlaybackStateChanged: state = $playbackState"
            )
        }
    }

}
