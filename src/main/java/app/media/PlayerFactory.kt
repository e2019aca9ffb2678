/*
 * Each create call returns a new ForwardingPlayer with a fresh PlayerEventListener; context and
 * args are unused.
 */
package app.media

import android.content.Context
import ui.ForwardingPlayer
import ui.Player2
import com.naver.prismplayer.PlayerEventListener

/**
 * Creates players with an event listener attached.
 */
class PlayerFactory : Player2.Factory {
    override fun create(context: Context, args: Any?): Player2 {
        return ForwardingPlayer().apply {
            this.setEventListener(PlayerEventListener())
        }
    }
}
