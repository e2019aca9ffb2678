package util

import age.verification.Utils
import android.app.Activity
import android.app.PictureInPictureParams

/** The call screen's window helpers: brightness and picture-in-picture (over the app's Utils). */
object PlayerScreenUtils {
    fun getBrightness(activity: Activity): Float = with(Utils) { activity.getScreenBrightness() }

    fun setBrightness(activity: Activity, brightness: Float) {
        with(Utils) { activity.setScreenBrightness(brightness) }
    }

    fun isPipSupported(): Boolean = Utils.isPipSupported

    /** Enters picture-in-picture when the system allows it; false when it does not. */
    fun enterPip(activity: Activity, params: PictureInPictureParams): Boolean = with(Utils) { activity.canEnterPip(params) }
}
