/*
 * Compose helpers for the call screen that tie player and activity callbacks to the composition.
 * One keeps a CallPlayer while it stays composed, one mirrors picture-in-picture mode as state,
 * and one forwards user-leave hints. Each registers in a DisposableEffect and undoes it in
 * onDispose, so nothing stays registered after the composition leaves.
 */
package pip

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.core.app.OnPictureInPictureModeChangedProvider
import androidx.core.app.OnUserLeaveHintProvider
import androidx.core.app.PictureInPictureModeChangedInfo
import androidx.core.util.Consumer
import common.rememberActivity
import player.CallPlayer
import zenvarex.player.rememberZenvarexPlayerManager

/** The call screen's player while the screen is composed (none in a preview); released on leaving. */
@Composable
fun rememberCallPlayer(): CallPlayer? {
    // In a preview or inspection no manager is created, and callers get null.
    if (LocalInspectionMode.current) return null
    val manager = rememberZenvarexPlayerManager()
    // Keyed on manager, so a new manager gives a new CallPlayer, and the effect below, keyed on
    // the old player, releases that one.
    val player = remember(manager) { CallPlayer(manager) }
    DisposableEffect(player) {
        onDispose { player.release() }
    }
    return player
}

/** Whether the activity shows in picture-in-picture now. */
@Composable
fun isInPictureInPictureMode(): Boolean {
    val activity = LocalContext.current as? Activity
    // Seeded from the activity so the first frame is right; a context that is not an Activity
    // starts as false.
    var inPip by remember { mutableStateOf(activity?.isInPictureInPictureMode == true) }
    DisposableEffect(activity) {
        // An activity without this provider gets no listener, and the value stays at its seed.
        val provider = activity as? OnPictureInPictureModeChangedProvider
        val listener = Consumer<PictureInPictureModeChangedInfo> { inPip = it.isInPictureInPictureMode }
        provider?.addOnPictureInPictureModeChangedListener(listener)
        onDispose { provider?.removeOnPictureInPictureModeChangedListener(listener) }
    }
    return inPip
}

/** Runs [onUserLeaveHint] when the user leaves the activity (home key, another app). */
@Composable
fun UserLeaveHintEffect(onUserLeaveHint: () -> Unit) {
    val activity = rememberActivity()
    // The listener is registered once per activity but always calls the newest lambda, with no
    // re-registering on recomposition.
    val current by rememberUpdatedState(onUserLeaveHint)
    DisposableEffect(activity) {
        val provider = activity as? OnUserLeaveHintProvider
        val listener = Runnable { current() }
        provider?.addOnUserLeaveHintListener(listener)
        onDispose { provider?.removeOnUserLeaveHintListener(listener) }
    }
}
