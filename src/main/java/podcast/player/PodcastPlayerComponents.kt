package podcast.player

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.os.Build
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.core.app.PictureInPictureModeChangedInfo
import androidx.core.util.Consumer
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.injection.PlayerServiceConnection
import app.resources.R
import co.evlera.zenvarex.feature.player.service.PlayerService
import commonui.component.AnalyticsEffectWidget
import commonui.component.showSystemBars
import kotlinx.collections.immutable.ImmutableList
import zenvarex.player.ZenvarexPlayerManager

// The pieces the podcast player sheet (PodcastPlayerScreen.kt) is built from.

/** The sheet's icons (res/drawable/podcast_*). */
internal object DrawableIds {
    val likeOn = R.drawable.podcast_ic_like_on
    val likeOff = R.drawable.podcast_ic_like_off
    val subtitleOn = R.drawable.podcast_ic_subtitle_on
    val subtitleOff = R.drawable.podcast_ic_subtitle_off
    val play = R.drawable.podcast_ic_play
    val pause = R.drawable.podcast_ic_pause
    val playFull = R.drawable.podcast_ic_play
    val pauseFull = R.drawable.podcast_ic_pause
    val fullView = R.drawable.podcast_ic_full_view
    val backward = R.drawable.podcast_ic_backward
    val forward = R.drawable.podcast_ic_forward
    val retry = R.drawable.podcast_ic_retry
    val check = R.drawable.podcast_ic_check
    val podcastBackground = R.drawable.podcast_home_background
}

/** The sheet's texts. */
internal object StringIds {
    val datePattern = R.string.episode_date_format
    val retryMessage = R.string.podcast_retry_message
    val retry = R.string.podcast_retry
    val subtitleOff = R.string.podcast_subtitle_off
}

/** The dialog the sheet shows: none, the episode is gone (alert), or it could not be loaded (error). */
sealed interface PlayerDialogState {
    data object None : PlayerDialogState
    data object Alert : PlayerDialogState
    data object Error : PlayerDialogState
}

/** The controls a picture-in-picture window offers. */
enum class PipAction { PIP_REPLAY, PIP_BACKGROUND_AUDIO, PIP_PAUSE, PIP_PLAY }

/**
 * The player of the service, bound while the sheet is shown; null until the service answers. When
 * the sheet goes, its playback sessions stop and the binding ends, so the service stops with it.
 */
@Composable
fun rememberZenvarexPlayerManager(): ZenvarexPlayerManager? {
    val context = LocalContext.current
    var manager by remember { mutableStateOf<ZenvarexPlayerManager?>(null) }
    DisposableEffect(context) {
        val connection = PlayerServiceConnection { service -> manager = service?.component }
        PlayerService.bindConnection(context, connection)
        onDispose {
            PlayerService.stopAllSessions(context)
            manager = null
        }
    }
    return manager
}

/**
 * Where the audio plays: no picture of its own. While [shouldEnterPip] holds, leaving the app
 * (Android 12+) moves the sheet into a picture-in-picture window.
 */
@Composable
fun ZenvarexPlayerView(
    modifier: Modifier,
    manager: ZenvarexPlayerManager,
    shouldEnterPip: Boolean,
    actions: ImmutableList<PipAction>,
) {
    val activity = rememberActivity()
    LaunchedEffect(shouldEnterPip) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            activity.setPictureInPictureParams(PictureInPictureParams.Builder().setAutoEnterEnabled(shouldEnterPip).build())
        }
    }
    Box(modifier)
}

/** Asks whether to leave an episode that is no longer published. */
@Composable
fun PodcastAlertDialog(onConfirm: () -> Unit, onDismiss: () -> Unit, logParams: Map<String, String>) {
    AnalyticsEffectWidget(screenName = "pop_up/podcast_deleted", eventParams = logParams)
    AlertDialog(
        onDismissRequest = onDismiss,
        text = { Text(stringResource(R.string.podcast_episode_deleted)) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(R.string.podcast_confirm)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.podcast_close)) } },
    )
}

/** Tells that the episode could not be played. */
@Composable
fun PodcastErrorDialog(onConfirm: () -> Unit) {
    AlertDialog(
        onDismissRequest = onConfirm,
        text = { Text(stringResource(R.string.podcast_not_found)) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(R.string.podcast_confirm)) } },
    )
}

/** The activity the composition runs in. */
@Composable
fun rememberActivity(): ComponentActivity {
    val context = LocalContext.current
    return remember(context) {
        generateSequence(context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<ComponentActivity>().first()
    }
}

/** Whether the activity shows in a picture-in-picture window. */
@Composable
fun rememberIsInPipMode(): Boolean {
    val activity = rememberActivity()
    var inPip by remember { mutableStateOf(activity.isInPictureInPictureMode) }
    DisposableEffect(activity) {
        val listener = Consumer<PictureInPictureModeChangedInfo> { inPip = it.isInPictureInPictureMode }
        activity.addOnPictureInPictureModeChangedListener(listener)
        onDispose { activity.removeOnPictureInPictureModeChangedListener(listener) }
    }
    return inPip
}

/** The screen stays on while the player is shown. */
@Composable
fun KeepScreenOn(activity: Activity) {
    DisposableEffect(activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        onDispose { activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) }
    }
}

/** The system bars a full view hid come back when the player goes. */
@Composable
fun SystemBarsEffect(systemUiController: WindowInsetsControllerCompat?) {
    DisposableEffect(systemUiController) {
        onDispose { systemUiController?.showSystemBars() }
    }
}

/** Runs the callbacks as the activity starts, stops and is destroyed, while the player is shown. */
@Composable
fun LifecycleEventListener(onStart: () -> Unit, onStop: () -> Unit, onDestroy: () -> Unit) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val start by rememberUpdatedState(onStart)
    val stop by rememberUpdatedState(onStop)
    val destroy by rememberUpdatedState(onDestroy)
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> start()
                Lifecycle.Event.ON_STOP -> stop()
                Lifecycle.Event.ON_DESTROY -> destroy()
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
}

/** Runs [onUserLeaveHint] when the user leaves the app (e.g. presses Home). */
@Composable
fun UserLeaveHintEffect(onUserLeaveHint: () -> Unit) {
    val activity = rememberActivity()
    val callback by rememberUpdatedState(onUserLeaveHint)
    DisposableEffect(activity) {
        val listener = Runnable { callback() }
        activity.addOnUserLeaveHintListener(listener)
        onDispose { activity.removeOnUserLeaveHintListener(listener) }
    }
}

fun setPortraitOrientation(activity: Activity) {
    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}

fun setLandscapeOrientation(activity: Activity) {
    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
}
