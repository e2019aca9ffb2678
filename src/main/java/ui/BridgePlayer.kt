/*
 * Presents one Player that forwards to either a fixed local player or a player made by a
 * PlayerFactory, and switches between them without the caller preparing the media again.
 * attachPlayer and detachPlayer assign currentPlayer, whose observer runs swapPlayer. They are
 * reached directly, through selectPlayer, or through a DISCONNECTED RemoteConnectionException
 * event. swapPlayer snapshots the old player, stops it, rebinds listeners and copies surface and
 * speed. When the old player was active, it also prepares the media on the new one at a chosen
 * position. lastPositionMs and lastDurationMs cover the gap until the new player reports its own
 * values.
 */
package ui

import android.view.Surface
import app.logging.nelo2.Logger
import app.track.TrackInfo
import com.naver.prismplayer.MediaEntry
import kotlin.properties.Delegates

class BridgePlayer(private val localPlayer: Player) : Player {
    companion object {
        const val TAG = "BridgePlayer"
        const val PLAYBACK_TYPE_KEY = "BridgePlayer.PLAYBACK_TYPE"
    }

    /**
     * Wraps each player the given factory makes in its own BridgePlayer; createPlayerFor ignores
     * the media item, so it gives the same result as createPlayer.
     */
    class BridgePlayerFactory(private val playerFactory: PlayerFactory) : PlayerFactory {
        override fun createPlayer(): Player {
            return BridgePlayer(playerFactory.createPlayer())
        }

        override fun createPlayerFor(mediaSource: MediaItem?): Player {
            return createPlayer()
        }
    }

    /**
     * The non-local player most recently attached; detachPlayer clears it and release releases it,
     * and getExtra asks it before localPlayer.
     */
    private var pendingPlayer: Player? = null
    /**
     * Set only by a LIVE_EDGE action, and null when its userData is not a Boolean. prepare, stop
     * and release reset it to null, and swapPlayer only checks whether it is true.
     */
    private var liveEdgeRequested: Boolean? = null
    /**
     * Position and duration of a player swapped out while active; position and duration return
     * them until the new player reports positive values or starts playing.
     */
    private var lastPositionMs: Long = 0L
    private var lastDurationMs: Long = 0L

    /**
     * Assigning a different instance runs swapPlayer, which stops the old one and releases it unless it is localPlayer;
     * assigning the same instance does nothing.
     */
    private var currentPlayer: Player by Delegates.observable(localPlayer as Player) { _, old, new ->
        if (old != new) {
            swapPlayer(new, old)
        }
    }

    override var state by Delegates.observable(PlayerState.IDLE) { _, old, new ->
        if (old != new) {
            Logger.e(TAG, "stateChanged : oldState = $old newState = $new")
            eventListener?.invoke(PlayerEvent.StateChanged(new))
        }
    }
    /**
     * Stored as well as forwarded so swapPlayer can pass it to a new player when the old one was
     * active.
     */
    override var isLooping: Boolean = false
        set(value) {
            field = value
            currentPlayer.isLooping = value
        }
    /**
     * Kept here so swapPlayer can set it on each new player whenever it is not null.
     */
    override var surface: Surface? = null
        set(value) {
            field = value
            currentPlayer.surface = value
        }
    /**
     * Replaced by prepare and reused by swapPlayer when it prepares media on the new player.
     */
    override var playbackParams: PlaybackParams = defaultConfig()
    override var playbackSpeed: Float = 1f
        set(value) {
            field = value
            currentPlayer.playbackSpeed = value
        }
    override var mediaInfo: MediaEntry?
        get() = currentPlayer.mediaInfo
        set(value) {
            currentPlayer.mediaInfo = value
        }
    override var volume: Float = 1f
        set(value) {
            field = value
            currentPlayer.volume = value
        }
    /**
     * Set by prepare and by swapPlayer; attachPlayer passes it to the factory, and it is null
     * before the first prepare.
     */
    override var mediaSource: MediaItem? = null
    override var eventListener: ((PlayerEvent) -> Unit)? = null
    override var messageListener: ((LogType) -> Unit)? = null

    /**
     * Falls back to lastPositionMs while currentPlayer.positionMs is 0 or less, e.g. a new player
     * at 0 after a swap from 45000 reports 45000.
     */
    override val position: Long
        get() {
            return if (currentPlayer.positionMs > 0) {
                currentPlayer.position
            } else {
                lastPositionMs
            }
        }

    /**
     * The same fallback to lastDurationMs while currentPlayer.duration is not positive.
     */
    override val duration: Long
        get() {
            return if (currentPlayer.duration > 0) {
                currentPlayer.duration
            } else {
                lastDurationMs
            }
        }

    override val durationMs: Long
        get() = duration

    override val positionMs: Long
        get() = position

    override val bufferedMs: Long
        get() = currentPlayer.bufferedMs

    override val isEnded: Boolean
        get() = ended

    override val isPlaying: Boolean
        get() = currentPlayer.isPlaying

    override var error: Throwable?
        get() = currentPlayer.error
        set(value) {
            currentPlayer.error = value
        }

    override val trackNames: Map<Int, String>
        get() = currentPlayer.trackNames

    override val videoWidth: Int?
        get() = currentPlayer.videoWidth

    override val videoHeight: Int?
        get() = currentPlayer.videoHeight

    override val availableTracks: Set<TrackInfo>?
        get() = currentPlayer.availableTracks

    private var ended: Boolean = false

    /**
     * pendingPlayer is still null here, so this assigns localPlayer again, the observer sees no
     * change and no swap runs; that is why listeners are bound explicitly next.
     */
    init {
        currentPlayer = pendingPlayer ?: localPlayer
        bindPlayerEvents(currentPlayer)
    }

    override fun selectTracks(trackSelection: Set<TrackInfo>?) {
        currentPlayer.selectTracks(trackSelection)
    }

    override fun setTrackEnabled(trackType: Int, enableNext: Boolean) {
        currentPlayer.setTrackEnabled(trackType, enableNext)
    }

    override fun hasTrack(trackType: Int): Boolean {
        return currentPlayer.hasTrack(trackType)
    }

    override fun reportWarning(track: Int, message: String?) {
        putTrackName(this, track, message)
        currentPlayer.reportWarning(track, message)
    }

    override fun setMuted(on: Boolean) {
        currentPlayer.setMuted(on)
    }

    /**
     * attachPlayer returns Unit, so the elvis branch, and with it detachPlayer, runs only for a
     * null factory.
     */
    override fun selectPlayer(playerFactory: PlayerFactory?) {
        Logger.e(TAG, "selectPlayer: factory=$playerFactory")
        playerFactory?.let(::attachPlayer) ?: detachPlayer()
    }

    override fun seekTo(position: Long) {
        Logger.e(TAG, "seekTo : positionMs = $position")
        currentPlayer.seekTo(position)
    }

    /**
     * Releases localPlayer and the pending player, then clears the error on currentPlayer and the
     * saved fallback values.
     */
    override fun release() {
        Logger.e(TAG, "release :")
        clearLiveEdgeRequest()
        localPlayer.release()
        swapPlayerRef(null)
        error = null
        lastPositionMs = 0
        lastDurationMs = 0
    }

    /**
     * Stores source and params before preparing so a later swap can prepare the same media with
     * the same params.
     */
    override fun prepare(source: MediaItem, params: PlaybackParams, play: Boolean) {
        Logger.e(TAG, "prepare")
        clearLiveEdgeRequest()
        mediaSource = source
        playbackParams = params
        prepareInternal(source, params, play)
    }

    /**
     * Synchronized with detachPlayer, which can also run from a wrapped player's error event.
     */
    @Synchronized
    fun attachPlayer(playerFactory: PlayerFactory) {
        Logger.e(TAG, "attachPlayer: factory = $playerFactory")

        val newPlayer = playerFactory.createPlayerFor(mediaSource)

        Logger.e(TAG, "attachPlayer : remote player")
        // The swap releases the previous pending player before the new one is kept as pending.
        currentPlayer = newPlayer
        pendingPlayer = newPlayer
    }

    /**
     * Runs from the currentPlayer observer after the new value is stored, so prepareInternal
     * inside it already targets newPlayer.
     */
    fun swapPlayer(newPlayer: Player, oldPlayer: Player) {
        val oldPosition = oldPlayer.position
        val oldState = oldPlayer.state
        val oldDuration = oldPlayer.duration
        val oldTrackEnabled = mapOf(
            0 to oldPlayer.hasTrack(0),
            1 to oldPlayer.hasTrack(1),
            2 to oldPlayer.hasTrack(2)
        )

        // Done before stop so the old player's own state changes during stop are not mirrored into
        // this bridge.
        clearCallbacks(oldPlayer)

        val mediaSource = oldPlayer.mediaSource?.copy()
        val isAd = mediaSource?.isAd ?: false
        // isLive can only be true for ads, so a live stream that is not an ad keeps its position.
        val isLive = isAd && mediaSource?.streamType?.isLive() == true
        val requestedLiveEdge = isAd && isLive && isActiveState(oldState) && liveEdgeRequested == true

        oldPlayer.stop()
        // localPlayer is only stopped here, never released, because detachPlayer returns to it;
        // release frees it.
        if (oldPlayer != localPlayer) {
            oldPlayer.release()
        }

        bindPlayerEvents(newPlayer)

        if (surface != null) {
            newPlayer.surface = surface
        }

        newPlayer.playbackSpeed = playbackSpeed
        Logger.e(TAG,"setPlayer: state = $oldState positionMs = $oldPosition , duration $oldDuration ")

        // Only an active old player leads to a new prepare; otherwise the new player gets
        // listeners, surface and speed but no media.
        if (isActiveState(oldState)) {
            newPlayer.isLooping = isLooping
            // Saved so position and duration keep the old values while the new player starts;
            // BUFFERING is reported at once through the state observer.
            lastPositionMs = oldPosition
            lastDurationMs = oldDuration
            this.state = PlayerState.BUFFERING
            if (mediaSource != null) {
                this.mediaSource = mediaSource
                // Ads restart from the beginning unless they are live and the live edge was not requested
                mediaSource.position = if (oldPosition <= 0 || (isAd && (!isLive || requestedLiveEdge))) {
                    0
                } else {
                    oldPosition
                }
                prepareInternal(mediaSource, playbackParams, false)
                // oldTrackEnabled holds hasTrack for track types 0, 1 and 2 of the old player,
                // read before it stopped.
                applyTrackDisables(newPlayer, oldTrackEnabled)
                // Sends 1 for a non-local player and 0 for localPlayer, the same values getExtra
                // gives for PLAYBACK_TYPE_KEY.
                sendEvent(PlayerEvent.SizeEvent(if (newPlayer != localPlayer) 1 else 0))
            }
        }
    }

    /**
     * Assigning localPlayer runs swapPlayer only when another player was current; the pending
     * player is not released here because swapPlayer already released it as the outgoing non-local
     * player.
     */
    @Synchronized
    fun detachPlayer() {
        Logger.e(TAG, "detachPlayer")
        currentPlayer = localPlayer
        pendingPlayer = null
    }

    override fun getExtra(key: String): Any? {
        if (key == PLAYBACK_TYPE_KEY) {
            return if (currentPlayer != localPlayer) 1 else 0
        }

        // Any other key goes to pendingPlayer first and falls back to localPlayer when there is no
        // pending player or it returns null.
        val result = pendingPlayer?.getExtra(key)

        return result ?: localPlayer.getExtra(key)
    }

    override fun dispatchAction(action: Action) {
        // Kept so a later swap can decide whether a live ad starts at 0.
        if (action.name == "LIVE_EDGE") {
            liveEdgeRequested = action.userData as? Boolean
        }
        currentPlayer.dispatchAction(action)
    }

    private fun bindPlayerEvents(player: Player) {
        // The lambda captures player, so isPlaying below is read from the player that sent the
        // event.
        player.eventListener = {
            if (it is PlayerEvent.StateChanged) {
                // IDLE from a wrapped player is never copied, so the bridge keeps its last
                // non-idle state.
                if (it.state != PlayerState.IDLE) {
                    state = it.state
                }

                // Once the wrapped player plays, the saved fallbacks are cleared so position and
                // duration come from it.
                if (player.isPlaying) {
                    lastDurationMs = 0
                    lastPositionMs = 0
                }
            } else if (it is PlayerEvent.ErrorEvent) {
                val throwable = it.throwable
                // A dropped remote connection switches back to localPlayer instead of reaching
                // eventListener; other errors pass through.
                if (throwable is RemoteConnectionException &&
                    throwable.reason == RemoteConnectionException.Reason.DISCONNECTED
                ) {
                    detachPlayer()
                } else {
                    eventListener?.invoke(it)
                }
            } else {
                eventListener?.invoke(it)
            }
        }
        player.messageListener = {
            messageListener?.invoke(it)
        }
    }

    private fun prepareInternal(source: MediaItem, params: PlaybackParams, play: Boolean) {
        currentPlayer.prepare(source, params, play)
    }

    override fun stop() {
        Logger.e(TAG, "stop :")
        currentPlayer.stop()
        clearLiveEdgeRequest()
    }

    /**
     * Releases any earlier pending player before storing the new reference.
     */
    private fun swapPlayerRef(newPlayer: Player?) {
        pendingPlayer?.release()
        pendingPlayer = newPlayer
    }

    private fun clearLiveEdgeRequest() {
        liveEdgeRequested = null
    }

    private fun clearCallbacks(player: Player) {
        player.eventListener = null
        player.messageListener = null
    }
}
