/*
 * Wraps a player to add a deep pause, in which playback state is saved and the inner player is
 * stopped. Setting the flag captures a snapshot at once, or at the inner player's next state
 * change if it is IDLE. While a snapshot exists, the getters report the snapshot's values and
 * PAUSED, and the inner player's events and info are held back. Clearing the flag re-prepares the
 * current source and restores playWhenReady. stop, release and a preloading prepare instead
 * discard the snapshot without re-preparing.
 */
package ui

import app.logging.nelo2.Logger
import player.Player.PlayerState

/**
 * [Player]를 감싸 deep pause를 제공합니다.
 * deep pause 중에는 재생 상태를 스냅샷으로 저장하고 플레이어를 정지하며, 해제 시 다시 prepare합니다.
 */
class DeepPausePlayer(private val player: Player) : Player by player {
    data class DeepPauseSnapshot(
        val position: Long,
        val duration: Long,
        val livePosition: Long,
        val playWhenReady: Boolean,
        val state: PlayerState,
    )

    class DeepPausePlayerFactory(val factory: Player.PlayerFactory) :
        Player.PlayerFactory by factory {
        /**
         * Every player this factory creates is wrapped, so deep pause works for all of them.
         */
        override fun create(): Player = DeepPausePlayer(factory.create())
        override fun create(mediaStreamSource: MediaStreamSource?): Player = DeepPausePlayer(
            factory.create(mediaStreamSource)
        )
    }

    private var deepPauseState: DeepPauseSnapshot? = null
    private var deepPause = false
    private var resetting = false

    /**
     * Outside callers register on these listeners, because init takes over the inner player's
     * listeners to filter what gets forwarded.
     */
    override var eventListener: ((PlayerEvent) -> Unit)? = null
    override var infoListener: ((PlayerInfo) -> Unit)? = null

    init {
        player.eventListener = { event ->
            if (event is PlayerEvent.StateChanged) {
                applyDeepPause()
            }
            // 스냅샷이 있는 동안에는 내부 플레이어의 이벤트를 전달하지 않습니다.
            if (!hasSnapshot()) {
                eventListener?.invoke(event)
            }
        }
        player.infoListener = { info ->
            if (!hasSnapshot()) {
                infoListener?.invoke(info)
            }
        }
    }

    override val position: Long
        get() = deepPauseState?.position ?: player.position

    override val duration: Long
        get() = deepPauseState?.duration ?: player.duration

    override val livePosition: Long
        get() = deepPauseState?.livePosition ?: player.livePosition

    override val state: PlayerState
        get() {
            if (deepPauseState != null) {
                // Reports PAUSED even if the inner player was buffering or playing when the
                // snapshot was taken.
                return PlayerState.PAUSED
            }
            return player.state
        }

    override fun seekTo(position: Long) = player.seekTo(position)

    override fun release() {
        cancelDeepPause("release")
        player.release()
    }

    override fun stop() {
        cancelDeepPause("stop")
        player.stop()
    }

    override fun prepare(
        mediaStreamSource: MediaStreamSource,
        playbackParams: PlaybackParams,
        preload: Boolean
    ) {
        if (preload) {
            // Only preloading prepares drop the deep pause; a plain prepare passes through and
            // leaves the flag set.
            cancelDeepPause("prepare")
        }
        player.prepare(mediaStreamSource, playbackParams, preload)
    }

    override fun sendAction(action: Action) {
        when (action.name) {
            "DEEP_PAUSE" -> {
                // Only a Boolean true enables deep pause; null or any other userData clears it.
                setDeepPause(action.userData == true)
            }

            else -> {
                player.sendAction(action)
            }
        }
    }

    private fun applyDeepPause() {
        if (resetting) return
        // The snapshot was already taken, so later state changes, including any raised by the stop
        // below, must not overwrite it.
        if (deepPauseState != null && deepPause) return
        if (deepPause) {
            // 재생 상태를 스냅샷으로 저장한 뒤 플레이어를 정지합니다.
            if (player.state == PlayerState.IDLE) return
            deepPauseState = DeepPauseSnapshot(
                position = player.position,
                duration = player.duration,
                livePosition = player.livePosition,
                playWhenReady = player.playWhenReady,
                state = player.state
            )
            Logger.e(TAG, "deep pause... $deepPauseState")
            // Any event the inner player sends from here on is swallowed, because hasSnapshot is
            // now true.
            player.stop()
            // 리스너에는 일시정지 상태로 전달합니다.
            if (deepPauseState?.state != PlayerState.PAUSED) {
                // A synthetic PAUSED is sent only when the saved state was not already PAUSED, so
                // listeners don't get a duplicate.
                eventListener?.invoke(PlayerEvent.StateChanged(PlayerState.PAUSED))
            }
        } else {
            // 스냅샷으로부터 플레이어를 다시 prepare합니다.
            val deepPauseState = deepPauseState
            // The snapshot is cleared before prepare so events raised by prepare are forwarded,
            // and a re-entrant call finds no snapshot to restore.
            this.deepPauseState = null
            // With no media source, the snapshot is still dropped but nothing is re-prepared.
            val mediaStreamSource = mediaStreamSource ?: return

            if (deepPauseState != null) {
                Logger.e(TAG, "wake up!! $deepPauseState")
                player.prepare(
                    mediaStreamSource = mediaStreamSource,
                    playbackParams = playbackParams,
                    preload = false
                )
                // Restores the saved intent, which the setter below may have updated while the
                // player was snapshotted.
                player.playWhenReady = deepPauseState.playWhenReady
            }
        }
    }

    private fun hasSnapshot(): Boolean {
        return deepPauseState != null
    }

    private fun cancelDeepPause(reason: String) {
        // While this is set, applyDeepPause returns early, so the snapshot is discarded instead of
        // re-preparing the player.
        resetting = true
        if (deepPause) Logger.z(TAG, "deep pause canceled by `reset: $reason`")
        setDeepPause(false)
        deepPauseState = null
        resetting = false
    }

    fun setDeepPause(flag: Boolean) {
        // Repeating the current value is ignored, so no snapshot is taken twice and no second
        // wake-up happens.
        if (deepPause == flag) return
        deepPause = flag
        applyDeepPause()
    }

    companion object {
        const val TAG = "DeepPausePlayer"
    }

    override var playWhenReady: Boolean
        get() {
            val deepPause = deepPauseState
            return when {
                deepPause != null -> false
                else -> player.playWhenReady
            }
        }
        set(value) {
            if (hasSnapshot()) {
                // The value is kept for wake-up; true also ends the deep pause at once, while
                // false only updates the snapshot.
                deepPauseState = deepPauseState?.copy(playWhenReady = value)
                if (value) {
                    Logger.z(TAG, "deep pause canceled by `playWhenReady`")
                    setDeepPause(false)
                }
                return
            }
            player.playWhenReady = value
        }
}
