package commonui.component

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.Window
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

@Composable
fun keyboardAsState(): State<Boolean> {
    // True while the IME has a bottom inset, which means the keyboard is showing.
    return rememberUpdatedState(WindowInsets.ime.getBottom(LocalDensity.current) > 0)
}

/**
 * With ignoreTop, only the bottom system-bar inset is kept. additionalTop is always added to the
 * top.
 */
@Composable
fun rememberContentPaddingForScreen(
    additionalTop: Dp = 0.dp,
    ignoreTop: Boolean = false,
): PaddingValues = WindowInsets.systemBars
    .only(if (ignoreTop) WindowInsetsSides.Bottom else WindowInsetsSides.Vertical)
    .add(WindowInsets(top = additionalTop))
    .asPaddingValues()

/**
 * Lets the system bars be revealed transiently by swiping while in composition,
 * and shows the system bars again when leaving the composition.
 *
 * @param windowInsets pass in a custom [WindowInsetsControllerCompat] instance, by default it looks for the closest activity window.
 */
@Composable
fun ImmersiveMode(windowInsets: WindowInsetsControllerCompat? = rememberWindowInsetsCompat()) {
    // Keyed on Unit, so this runs once when entering composition. A null controller makes both
    // steps do nothing.
    DisposableEffect(Unit) {
        windowInsets?.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        onDispose {
            // The bars are shown again on leave, even if code elsewhere hid them.
            windowInsets?.showSystemBars()
        }
    }
}

/**
 * Finds the Activity window from [context].
 */
tailrec fun findWindowFromContext(context: Context): Window? =
    when (context) {
        is Activity -> context.window
        is ContextWrapper -> findWindowFromContext(context.baseContext)
        else -> null
    }

/**
 * Returns the window of the enclosing dialog, or else the window of the closest activity.
 */
@Composable
fun findWindow(): Window? {
    (LocalView.current.parent as? DialogWindowProvider)?.window?.let { return it }
    // Reached only outside a dialog, so the activity window is found by unwrapping the context.
    val context = LocalView.current.context
    return findWindowFromContext(context)
}

/**
 * @param window pass in a custom [Window] instance, by default it looks for the closest activity window.
 *
 * it will return null when no activity found, then clients should find the current Window by themselves.
 *
 * @see findWindow
 */
@Composable
fun rememberWindowInsetsCompat(
    window: Window? = findWindow(),
): WindowInsetsControllerCompat? {
    // Returns before remember, so a null window never caches a controller.
    if (window == null) return null
    // Keyed on window, so the controller is rebuilt only when the window changes.
    return remember(window) {
        WindowCompat.getInsetsController(window, window.decorView)
    }
}

/**
 * Hides the system bars.
 */
internal fun WindowInsetsControllerCompat.hideSystemBars() {
    hide(WindowInsetsCompat.Type.systemBars())
}

/**
 * Shows the system bars.
 */
internal fun WindowInsetsControllerCompat.showSystemBars() {
    show(WindowInsetsCompat.Type.systemBars())
}
