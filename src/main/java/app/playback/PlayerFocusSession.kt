/*
 * A playback session that follows a PlayerFocus for its session id. initialize registers an
 * observer whose callback stores the focus and moves this session's player listener on or off as
 * focus changes. releaseFocus clears the stored focus and either releases it at once or hands it a
 * timeout and a delayed release condition. It then stops the session.
 */
package app.playback

import android.os.Bundle
import androidx.annotation.CallSuper
import app.logging.nelo2.Logger
import app.media.FocusRequest
import ui.Player2
import ui.PlayerEventListener
import ui.PlayerFocus

open class PlayerFocusSession(
    service: CallItem,
    id: Int,
    val sessionId: Int
) : CallItem.PlaybackSessionBase(service, id), PlayerEventListener {

    var playerFocus: PlayerFocus? = null
        private set

    @Deprecated(message = "2.8.0 만료")
    open val audioFocusRequest: FocusRequest? = null

    @Deprecated(message = "2.8.0 만료")
    open val duckRequest: FocusRequest? = null

    @Deprecated(message = "2.8.0 만료")
    open val transientRequest: FocusRequest? = null

    val player: Player2?
        get() = playerFocus?.player

    /**
     * Int.MAX_VALUE means no session timeout; releaseFocusAfter then uses the group's capacity.
     */
    open fun getDefaultTimeout(): Int {
        return Int.MAX_VALUE
    }

    @CallSuper
    override fun initialize(): Boolean {
        Logger.e(TAG, "initialize : currentState = ${PlayerFocus.current()?.player?.state}")
        // On focus loss the listener is removed before onFocusStateChanged runs. On gain it is
        // added after, so a subclass never sees events from a player it has been told it lost.
        PlayerFocus.createWithObserverAndPriority(sessionId) { playerFocus, focused, player ->
            this.playerFocus = playerFocus
            if (!focused) {
                onPlayerDetached(player)
            }
            onFocusStateChanged(focused, player)
            if (focused) {
                onPlayerAttached(player)
            }
        }
        return true
    }

    @CallSuper
    override fun releaseFocus(delayMs: Long, extra: Bundle?) {
        // The field is cleared before releasing, so a repeated call finds null and does not
        // release the same focus twice. stopSession runs either way.
        val playerFocus = this.playerFocus
        if (playerFocus != null) {
            this.playerFocus = null
            releaseFocusAfter(playerFocus, delayMs, extra)
        }
        stopSession()
    }

    @CallSuper
    open fun onPlayerAttached(player: Player2) {
        player.addListener(this)
    }

    @CallSuper
    open fun onPlayerDetached(player: Player2) {
        player.removeListener(this)
    }

    open fun onFocusStateChanged(focused: Boolean, player: Player2) {
    }

    open fun releaseFocusAfter(playerFocus: PlayerFocus, delayMs: Long, extra: Bundle?) {
        // A zero or negative delay releases immediately.
        if (delayMs <= 0L) {
            playerFocus.release()
            return
        }
        // Int.MAX_VALUE means no session-specific timeout; fall back to the group's capacity
        val defaultTimeout = getDefaultTimeout().takeIf { it != Int.MAX_VALUE }
        // The focus is released once the delay passes or the default condition holds.
        playerFocus.move(defaultTimeout ?: PlayerFocus.getCapacity(playerFocus.groupName))
            .releaseIf { afterDelay(delayMs).or(defaultCondition()) }
    }

    companion object {
        const val TAG = "PlayerFocusSession"
    }
}
