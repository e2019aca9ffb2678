/*
 * Compose helpers that connect a player service to an Android video view and keep the activity's
 * picture-in-picture state in step with it. bindPlayerService binds the service for as long as the
 * activity is composed and hands back its manager once connected. PiPZenvarexVideoView shows the
 * view through ZenvarexVideoView and, on API 26 and up, re-sends picture-in-picture parameters on
 * each layout pass. While the activity is in picture-in-picture, PipBroadcastReceiver turns in-app
 * control broadcasts into player calls. isInPipMode and PipListenerPreAPI12 expose
 * picture-in-picture and user-leave events to Compose through listeners that are removed on
 * dispose.
 */
package videoview

import age.verification.PictureInPictureParamsBuilder
import age.verification.Utils
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log
import android.util.Rational
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toAndroidRectF
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.app.PictureInPictureModeChangedInfo
import androidx.core.content.ContextCompat
import androidx.core.graphics.toRect
import androidx.core.util.Consumer
import app.injection.PlayerServiceConnection
import app.pip.PipAction
import co.evlera.zenvarex.feature.player.service.PlayerService
import commonui.component.findActivityFromContext
import kotlinx.collections.immutable.ImmutableList
import zenvarex.player.ZenvarexPlayerManager
import video.VideoView

const val TAG = "ZenvarexVideoView"

@Composable
fun PipListenerPreAPI12(onUserLeaveHint: () -> Unit) {
    // rememberUpdatedState lets the Runnable, registered once per activity, always call the latest
    // lambda without re-registering on each recomposition.
    val currentOnUserLeaveHint = rememberUpdatedState(onUserLeaveHint)

    // The leave-hint listener is only registered below API 31; from API 31 the code relies on
    // auto-enter, set in PiPZenvarexVideoView.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        val activity = LocalContext.current.findActivityFromContext()

        DisposableEffect(activity) {
            val onUserLeaveHint = Runnable {
                currentOnUserLeaveHint.value()
            }
            activity.addOnUserLeaveHintListener(onUserLeaveHint)
            onDispose { activity.removeOnUserLeaveHintListener(onUserLeaveHint) }
        }
    }
}

@Composable
fun bindPlayerService(): ZenvarexPlayerManager? {
    val activity = LocalContext.current.findActivityFromContext()
    // Starts as null and is filled in by the connection callback, so callers get null until the
    // service connects, then recompose with the manager.
    var playerManager by remember { mutableStateOf<ZenvarexPlayerManager?>(null) }
    DisposableEffect(activity) {
        // Local to this effect, so each binding tracks its own connection; unbind runs only if the
        // callback reported a non-null binder.
        var bound = false
        val connection =
            PlayerServiceConnection {
                bound = it != null
                playerManager = it?.component
            }
        PlayerService.bind(activity, connection)
        onDispose {
            if (bound) {
                PlayerService.unbind(activity, connection)
            }
        }
    }
    return playerManager
}

@Composable
fun isInPipMode(): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val activity = LocalContext.current.findActivityFromContext()
        // Seeded from the activity's current mode so the first frame is right before any change
        // event arrives.
        var isInPip by remember { mutableStateOf(activity.isInPictureInPictureMode) }
        DisposableEffect(activity) {
            val observer =
                Consumer<PictureInPictureModeChangedInfo> { info ->
                    isInPip = info.isInPictureInPictureMode
                }
            activity.addOnPictureInPictureModeChangedListener(observer)
            onDispose { activity.removeOnPictureInPictureModeChangedListener(observer) }
        }
        isInPip
    } else {
        // Below API 26 there is no picture-in-picture, so the answer is always false.
        false
    }
}

@Composable
fun ZenvarexVideoView(
    modifier: Modifier = Modifier,
    playerManager: ZenvarexPlayerManager,
    scaleMode: Int = 0,
) {
    // The factory runs once per view instance, so scaleMode is applied only at creation; the
    // update block attaches playerManager.component after creation and may run again on
    // recomposition.
    AndroidView(
        { ct ->
            VideoView(
                ct,
            ).apply { this.scaleMode = scaleMode }
        },
        update = {
            it.attachPlayer(playerManager.component)
        },
        modifier = modifier.focusable(),
    )
}

@Composable
fun PiPZenvarexVideoView(
    modifier: Modifier = Modifier,
    playerManager: ZenvarexPlayerManager,
    isInPip: Boolean,
    pipActions: ImmutableList<PipAction>,
    scaleMode: Int = 0
) {
    // Previews get an empty Spacer of the same size instead of a real video view and receivers.
    if (LocalInspectionMode.current) {
        Spacer(modifier)
    } else {
        val context = LocalContext.current
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ZenvarexVideoView(
                modifier =
                modifier.onGloballyPositioned { layoutCoordinates ->
                    val builder = PictureInPictureParamsBuilder.create()
                    try {
                        // Source hint and aspect ratio are only set while in picture-in-picture;
                        // otherwise only actions and auto-enter are sent.
                        if (isInPip) {
                            val sourceRectHint =
                                layoutCoordinates.boundsInWindow().toAndroidRectF()
                                    .toRect()
                            // bufferedDuration is compared with IntSize.Zero and read for width
                            // and height as the video's pixel size.
                            val videoSize = playerManager.bufferedDuration
                            if (videoSize != IntSize.Zero) {
                                // Shrink the hint to the part of the view the video fills
                                var dx = 0
                                var dy = 0
                                val videoAspect =
                                    sourceRectHint.width().toFloat() / sourceRectHint.height()
                                val videoWidth = videoSize.width
                                val videoHeight = videoSize.height
                                // If the view is relatively taller than the video, the video is
                                // letterboxed and the hint is trimmed top and bottom. Example:
                                // 1000x1000 view, 1920x1080 video: dy = (1000 - 1000*1080/1920)/2
                                // = (1000 - 562)/2 = 219, giving a 1000x562 hint.
                                if (videoAspect < videoWidth.toFloat() / videoHeight) {
                                    dy = (sourceRectHint.height() - sourceRectHint.width() * videoHeight / videoWidth) / 2
                                } else {
                                    // Otherwise the video is pillarboxed. Example: 1000x400 view,
                                    // same video: dx = (1000 - 400*1920/1080)/2 = (1000 - 711)/2 =
                                    // 144, with integer division throughout.
                                    dx = (sourceRectHint.width() - sourceRectHint.height() * videoWidth / videoHeight) / 2
                                }
                                sourceRectHint.inset(dx, dy)
                                builder.setSourceRectHint(sourceRectHint)
                                builder.setAspectRatio(
                                    Rational(
                                        playerManager.bufferedDuration.width,
                                        playerManager.bufferedDuration.height,
                                    ),
                                )
                            } else {
                                // With no video size known yet, the whole view bounds serve as
                                // both the hint and the aspect ratio.
                                builder.setSourceRectHint(sourceRectHint)
                                builder.setAspectRatio(Rational(sourceRectHint.width(), sourceRectHint.height()))
                            }
                        }
                        builder.setActions(
                            pipActions.map {
                                it.toRemoteAction(context)
                            },
                        )
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            // Auto-enter follows isInPip, so it is switched off whenever this
                            // composes with isInPip false.
                            builder.setAutoEnterEnabled(isInPip)
                        }
                        context.findActivityFromContext().setPictureInPictureParams(
                            builder.build(),
                        )
                    } catch (ex: IllegalArgumentException) {
                        // Each failure is logged and dropped, so a bad layout pass does not crash
                        // and the next pass tries again.
                        Log.e(TAG, "setPictureInPictureParams failed $ex")
                    } catch (ex: IllegalStateException) {
                        Log.e(TAG, "setPictureInPictureParams failed $ex")
                    } catch (ex: Exception) {
                        Log.e(TAG, "setPictureInPictureParams failed $ex")
                    }
                },
                playerManager = playerManager,
                scaleMode = scaleMode
            )
            PipBroadcastReceiver(playerManager)
            // Keyed on Unit, so this fires only when the view leaves composition, turning
            // auto-enter off for the activity.
            DisposableEffect(Unit) {
                onDispose {
                    Utils.disableAutoEnterPip(context.findActivityFromContext())
                }
            }
        } else {
            ZenvarexVideoView(
                modifier = modifier,
                playerManager = playerManager,
                scaleMode = scaleMode
            )
        }
    }
}

@Composable
fun PipBroadcastReceiver(playerManager: ZenvarexPlayerManager?) {
    // The receiver exists only while in picture-in-picture with a manager; leaving that state
    // drops it from composition and its onDispose unregisters it.
    if (isInPipMode() && playerManager != null) {
        val context = LocalContext.current
        DisposableEffect(context) {
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    if (intent?.action == "broadcast_control") {
                        // A missing extra defaults to 0, which matches no branch and is ignored.
                        when (intent.getIntExtra("control_type", 0)) {
                            1 -> playerManager.play()
                            2 -> playerManager.pause()
                            // Stop stops the player service and sends the task to the background
                            // without finishing the activity.
                            3 -> {
                                context?.findActivityFromContext()?.let {
                                    PlayerService.stop(it)
                                    it.moveTaskToBack(false)
                                }
                            }
                            4 -> playerManager.seekTo()
                        }
                    }
                }
            }
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from within this app.
            ContextCompat.registerReceiver(
                context,
                receiver,
                IntentFilter("broadcast_control"),
                ContextCompat.RECEIVER_NOT_EXPORTED,
            )
            onDispose {
                context.unregisterReceiver(receiver)
            }
        }
    }
}
