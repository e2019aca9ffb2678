/*
 * Cleans up when a Compose DisposableEffect leaves composition: it releases the activity from
 * PlayerService, then sets the requested screen orientation back to portrait.
 */
package podcast.player

import android.app.Activity
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import androidx.compose.runtime.DisposableEffectResult
import co.evlera.zenvarex.feature.player.service.PlayerService

class PortraitRestoreEffect(private val activity: Activity) : DisposableEffectResult {
    override fun dispose() {
        PlayerService.releaseActivity(activity)
        activity.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
    }
}
