/*
 * Cleanup for a Compose DisposableEffect: it sets the activity's brightness through Utils, makes
 * the system bars transparent and forces portrait orientation.
 */
package live.calldetails.ui

import activity.BaseActivity
import age.verification.Utils
import android.content.pm.ActivityInfo
import androidx.compose.runtime.DisposableEffectResult
import commonui.component.setTransparentSystemBars

class OrientationResetEffect(
    private val activity: BaseActivity
) : DisposableEffectResult {

    /**
     * Compose calls dispose when the effect leaves composition or its keys change, so all three
     * resets happen then, in this order.
     */
    override fun dispose() {
        Utils.setScreenBrightness(activity, -1f)
        setTransparentSystemBars(activity)

        // Leaving the screen always returns to portrait
        if (activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
}
