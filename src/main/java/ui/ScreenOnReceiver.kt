/*
 * Counts ACTION_SCREEN_ON broadcasts and, for a paused player whose surface is a SharedSurface,
 * sets the surface to null and back. A screen-on received outside the foreground does this at
 * once. One received in the foreground waits for the next non-foreground lifecycle state, since
 * each foreground state marks the current count as seen.
 */
package ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.media.LifecycleObserver
import app.util.registerReceiverCompat
import com.naver.prismplayer.ui.SharedSurface
import kk.c_2

class ScreenOnReceiver(
    val context: Context,
    val player: Player2
) : BroadcastReceiver(), c_2 {
    private var screenOnCount = 0L
    private var lastSeenCount = 0L

    init {
        context.registerReceiverCompat(this, IntentFilter(Intent.ACTION_SCREEN_ON))
    }

    private val subscription = LifecycleObserver.stateSubject
        .E5 {
            if (it.isForeground) {
                lastSeenCount = screenOnCount
            } else if (lastSeenCount != screenOnCount) {
                resumeSurface()
            }
        }

    fun resumeSurface() {
        // Any other surface type, or any state other than PAUSED, leaves the surface untouched.
        if (player.surface !is SharedSurface) return

        if (player.state == Player2.PlayerState.PAUSED) {
            val surface = player.surface
            // resume
            player.surface = null
            player.surface = surface
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        screenOnCount++
        if (!LifecycleObserver.currentState.isForeground) resumeSurface()
    }

    private var disposed = false

    override fun dispose() {
        if (!disposed) {
            disposed = true
            subscription.dispose()
            try {
                // Errors from unregistering are ignored, so dispose still completes and stays
                // marked as done.
                context.unregisterReceiver(this)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Reports whether dispose has run.
     */
    override fun a(): Boolean = disposed
}
