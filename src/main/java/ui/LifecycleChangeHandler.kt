/*
 * Logs each lifecycle event at error level, then pauses or resumes the live provider based on the
 * event and the player's play-when-ready flag.
 */
package ui

import app.logging.nelo2.Logger
import app.media.LifecycleEvent
import com.naver.prismplayer.live.LiveProvider

internal class LifecycleChangeHandler(
    private val provider: LiveProvider,
    private val player: PrismPlayerImpl
) : (LifecycleEvent)->Unit by {
    Logger.e("PrismPlayer", "lifecycle changed : $it")
    when {
        // A started event pauses the provider exactly when the player is not set to play when
        // ready; being checked first, it wins if both flags hold.
        it.isStarted -> provider.setPaused(!player.isPlayWhenReady)
        // A stopped event always unpauses the provider, and an event with neither flag is only
        // logged.
        it.isStopped -> provider.setPaused(false)
    }
}
