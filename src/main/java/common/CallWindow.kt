/*
 * Helpers that let a call screen adjust its hosting activity's window from Compose.
 * rememberActivity unwraps the composition's context to the activity, and its window gives the
 * system-bar controller that SystemBarsEffect, hideSystemBars and showSystemBars act on. The
 * effects undo their window changes on dispose: the bars show again, brightness returns to the
 * system's and orientation returns to portrait. The keep-screen-on flag has no such effect, so
 * enableCallWindow and disableCallWindow have to be called in pairs.
 */
package common

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.view.WindowManager
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.resources.R

/** The activity that shows the composition. */
@Composable
fun rememberActivity(): Activity {
    val context = LocalContext.current
    // Keyed on the context, so the wrapper chain is walked again only when LocalContext changes.
    return remember(context) { context.findActivity() }
}

/**
 * Follows baseContext through nested wrappers until it reaches an Activity; if the chain ends in a
 * context that is not a wrapper, it throws IllegalStateException.
 */
private tailrec fun Context.findActivity(): Activity = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> error("no activity")
}

/** The controller of the activity's system bars. */
@Composable
fun rememberWindowInsetsController(): WindowInsetsControllerCompat? {
    val activity = rememberActivity()
    // Null when the activity has no window, so callers receive a nullable controller.
    return remember(activity) { activity.window?.let { WindowCompat.getInsetsController(it, it.decorView) } }
}

/** Hidden system bars come back for a while on a swipe; on leaving they show again. */
@Composable
fun SystemBarsEffect(controller: WindowInsetsControllerCompat?) {
    DisposableEffect(controller) {
        controller?.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        // Showing the bars on dispose stops bars hidden by hideSystemBars from staying hidden
        // after the screen is gone.
        onDispose { controller?.let { showSystemBars(it) } }
    }
}

fun hideSystemBars(controller: WindowInsetsControllerCompat) = controller.hide(WindowInsetsCompat.Type.systemBars())

fun showSystemBars(controller: WindowInsetsControllerCompat) = controller.show(WindowInsetsCompat.Type.systemBars())

/** On leaving, the window's brightness goes back to the system's and the screen to portrait. */
@Composable
fun ActivityWindowEffect(activity: Activity) {
    DisposableEffect(activity) {
        onDispose {
            // The attributes are assigned back because changing only the returned object does not
            // reach the window.
            activity.window?.let { window ->
                window.attributes = window.attributes.apply { screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE }
            }
            if (activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }
}

/** A call keeps the screen on. */
fun enableCallWindow(activity: Activity) = activity.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

fun disableCallWindow(activity: Activity) = activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

/**
 * ModalBottomSheet is experimental in Material3, hence the opt-in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommonBottomSheet(
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    ModalBottomSheet(onDismissRequest = onDismissRequest, modifier = modifier, content = content)
}

/** Tells that the call has ended and its replay comes later. */
@Composable
fun NoticeDialog(onDismiss: () -> Unit) {
    // A tap outside and the confirm button both call onDismiss, so the caller hides the dialog
    // either way.
    AlertDialog(
        onDismissRequest = onDismiss,
        text = { Text(stringResource(R.string.call_ended_notice)) },
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.call_ended_notice_ok)) } },
    )
}
