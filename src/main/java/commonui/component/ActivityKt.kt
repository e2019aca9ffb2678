/*
 * Provides Activity helpers for Compose screens: a keep-screen-on effect tied to composition,
 * three system-bar presets, a lookup that walks Context wrappers to reach the l_2 host, and
 * orientation locks. Each system-bar preset passes its receiver and two values built from V_2.e to
 * u_2.c. findActivity caches that lookup for each LocalContext.
 */
package commonui.component

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import f.V_2
import f.l_2
import f.u_2

/**
 * Alpha 128 of 255 makes this colour roughly half opaque, and each RGB channel is 0x1B (27),
 * giving a dark grey.
 */
val scrimColor = Color.argb(128, 0x1B, 0x1B, 0x1B)

/**
 * Keyed on Unit, the effect runs once when it enters composition, and its dispose runs when it
 * leaves, so the flag lasts only while this composable is shown.
 */
@Composable
fun Activity.KeepScreenOn() = DisposableEffect(Unit) { enableKeepScreenOn(this@KeepScreenOn, this) }

fun enableKeepScreenOn(activity: Activity, scope: DisposableEffectScope): DisposableEffectResult {
    activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    return object : DisposableEffectResult {
        override fun dispose() {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}

fun l_2.setDarkSystemBars() {
    val e = V_2.e
    u_2.c(
        this,
        e.d(android.graphics.Color.TRANSPARENT),
        e.d(scrimColor)
    )
}

fun l_2.setLightSystemBars() {
    val e = V_2.e

    u_2.c(
        this,
        e.d(android.graphics.Color.TRANSPARENT),
        e.e(android.graphics.Color.TRANSPARENT, android.graphics.Color.TRANSPARENT)
    )
}

fun l_2.setTransparentSystemBars() {
    val e = V_2.e

    u_2.c(
        this,
        e.e(android.graphics.Color.TRANSPARENT, android.graphics.Color.TRANSPARENT),
        e.e(android.graphics.Color.TRANSPARENT, android.graphics.Color.TRANSPARENT)
    )
}

/**
 * Follows baseContext through nested ContextWrappers until an l_2 is found, and throws
 * IllegalStateException if the chain ends at a Context that is neither. The l_2 check comes first,
 * so a match returns before any further unwrapping.
 */
tailrec fun Context.findActivityFromContext(): l_2 = when (this) {
    is l_2 -> this
    is ContextWrapper -> this.baseContext.findActivityFromContext()
    else -> throw IllegalStateException("Can not find Activity")
}

@Composable
fun findActivity(): l_2 {
    val context = LocalContext.current
    // The lookup reruns only when LocalContext provides a different context.
    return remember(context) {
        context.findActivityFromContext()
    }
}

fun Activity.lockLandscape() {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
}

fun Activity.lockPortrait() {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}
