/*
 * Shows a podcast episode player in Compose and ties it to the activity, lifecycle and analytics,
 * either as a sheet-style screen or as a full-size view with tap-to-show controls. PodCastPlayer
 * collects the view model's state and gets a player manager and the activity. It then wires back
 * handling, orientation, system bars, picture-in-picture, lifecycle hand-offs to PlayerService,
 * dialogs and click logging, and passes the resulting callbacks to PodcastPlayerScreen.
 * PodcastPlayerScreen reads position, duration, status, cue text and subtitles straight from the
 * manager and picks its layout from the fullScreen and isInPipMode flags, using
 * FullScreenController in the overlay case. The play position flows back to the view model through
 * a flow sampled every 10 s, plus a final save when the player leaves composition, and each new
 * source loads at the view model's saved play time.
 */
package podcast.player

import age.verification.Utils as AgeVerification
import analytics.LocalEventLogger
import android.annotation.SuppressLint
import android.app.PictureInPictureParams
import android.content.pm.ActivityInfo
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.podcast.theme.*
import app.theme.ZenvarexThemeTokens as ZenvarexTheme
import co.evlera.zenvarex.feature.player.service.PlayerService
import commonui.component.ZenvarexIcon
import commonui.component.coloredShadow
import commonui.component.ZenvarexIcon as ResourceIcon
import commonui.component.ZenvarexIconButton
import commonui.component.ZenvarexImage
import commonui.component.ZenvarexLoadingProgress
import commonui.component.ZenvarexSlider
import commonui.component.hideSystemBars
import commonui.component.rememberWindowInsetsCompat as rememberSystemUiController
import commonui.component.showSystemBars
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import zenvarex.player.ZenvarexPlayerManager
import zenvarex.player.ZenvarexPlayerStatus as PlayerStatus
import zenvarex.player.ZenvarexSubtitle
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.sample
import kotlin.time.Duration.Companion.seconds
import java.util.Locale

/**
 * Every analytics call in this file, the heartbeat and each click alike, logs under this one event
 * name and tells actions apart by the second argument, such as "play" or "click.player.like".
 */
private const val PODCAST_END_EVENT = "podcast/podcast_end"

/** The labels of the sheet's buttons, by which they are found. */
const val playPauseLabel = "Play or pause"
const val backwardLabel = "Back 15 seconds"
const val forwardLabel = "Forward 15 seconds"
const val likeLabel = "Like episode"
const val subtitlesLabel = "Subtitles"
const val fullViewLabel = "Full view"

/**
 * The backward and forward handlers pass this to manager.seekRelative as -15 and +15.
 */
private const val SKIP_SECONDS = 15L
/**
 * 10 × 60 × 1,000 = 600,000 ms. HeartBeatLogger waits this long before its first log and between
 * each later one, so a session shorter than ten minutes logs no heartbeat at all.
 */
private const val HEARTBEAT_INTERVAL_MS = 10 * 60 * 1_000L
/**
 * Fixed width of RetryMediaView's column; its 16 dp padding is applied after the width, which
 * leaves 194 − 2 × 16 = 162 dp for the icon, message and button.
 */
private val RETRY_MEDIA_WIDTH = 194.dp

/**
 * Side of the square player in the sheet layout, chosen by playerSize from the window width class:
 * Compact 300 dp, Medium 400 dp, Expanded 500 dp.
 */
private val MEDIUM_PLAYER_SIZE = 300.dp
private val LARGE_PLAYER_SIZE = 400.dp
private val XLARGE_PLAYER_SIZE = 500.dp
/**
 * Sampling period for saving the play position: the flow in PodCastPlayer passes at most one
 * position to viewModel.seekTo per 10 s window.
 */
private val PLAY_POSITION_POLL_INTERVAL = 10.seconds
/**
 * Rounds only the background image's top corners, so the screen's top edge is curved and its
 * bottom stays square.
 */
private val TOP_ROUNDED_SHAPE = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
private val SMALL_ROUNDED_SHAPE = RoundedCornerShape(4.dp)
private val MEDIUM_ROUNDED_SHAPE = RoundedCornerShape(8.dp)

/**
 * Each icon helper below remembers its choice keyed on the flag, so the resource id is chosen
 * again only when that flag flips. The caller turns a null like state into false, so an unknown
 * state also gets the off drawable.
 */
@Composable
private fun likeIconRes(liked: Boolean): Int = remember(liked) {
    if (liked) {
        DrawableIds.likeOn
    } else {
        DrawableIds.likeOff
    }
}

/**
 * The caller passes true whenever manager.subtitle is not ZenvarexSubtitle.EMPTY.
 */
@Composable
private fun subtitleIconRes(selected: Boolean): Int = remember(selected) {
    if (selected) {
        DrawableIds.subtitleOn
    } else {
        DrawableIds.subtitleOff
    }
}

/**
 * Icon for the sheet's centre button: pause while playing, so the icon names what a tap will do,
 * and play in every other state.
 */
@Composable
private fun playPauseIconRes(playing: Boolean): Int = remember(playing) {
    if (playing) {
        DrawableIds.pause
    } else {
        DrawableIds.play
    }
}

/**
 * Same mapping as playPauseIconRes, but with the larger drawables used by FullScreenController's
 * centre button.
 */
@Composable
private fun playPauseFullScreenIconRes(playing: Boolean): Int = remember(playing) {
    if (playing) {
        DrawableIds.pauseFull
    } else {
        DrawableIds.playFull
    }
}

/**
 * Label for the speed toggle. Normal gives "1x" and Speed_1_25 gives "1.25x"; every other
 * PlaybackSpeed value falls into the else branch and reads "1.5x", including any value added later
 * without its own branch.
 */
@Composable
private fun textPlaybackSpeed(speed: PlaybackSpeed): String = remember(speed) {
    when (speed) {
        PlaybackSpeed.Normal -> "1x"
        PlaybackSpeed.Speed_1_25 -> "1.25x"
        else -> "1.5x"
    }
}

/**
 * Reads isPlaying and isBuffering before remember so they become its keys and the result is
 * recomputed when either changes. The result is true only outside full screen while playing or
 * buffering; for example, paused and not full screen gives false.
 */
@Composable
private fun shouldEnterPipMode(manager: ZenvarexPlayerManager, fullScreen: Boolean): Boolean {
    val isPlaying = manager.isPlaying
    val isBuffering = manager.isBuffering
    return remember(isPlaying, isBuffering, fullScreen) {
        fullScreen.not() && (manager.isBuffering || manager.isPlaying)
    }
}

/**
 * Builds the picture-in-picture action list from the status. FINISHED or STOPPED gives only
 * [PIP_REPLAY]. PLAYING gives [PIP_BACKGROUND_AUDIO, PIP_PAUSE] and PAUSED gives
 * [PIP_BACKGROUND_AUDIO, PIP_PLAY]. Any other status gives just [PIP_BACKGROUND_AUDIO]. The list
 * is immutable and remembered per status, so ZenvarexPlayerView gets the same instance until the
 * status changes.
 */
@Composable
private fun pipActions(status: PlayerStatus): ImmutableList<PipAction> = remember(status) {
    val actions = mutableListOf<PipAction>()
    when (status) {
        PlayerStatus.FINISHED,
        PlayerStatus.STOPPED -> actions.add(PipAction.PIP_REPLAY)

        else -> {
            actions.add(PipAction.PIP_BACKGROUND_AUDIO)

            if (status == PlayerStatus.PLAYING) {
                actions.add(PipAction.PIP_PAUSE)
            } else if (status == PlayerStatus.PAUSED) {
                actions.add(PipAction.PIP_PLAY)
            }
        }
    }
    actions.toImmutableList()
}

/**
 * Maps the window width class to the player side. The else branch covers any class other than the
 * three listed and falls back to 300 dp.
 */
@Composable
private fun playerSize(windowSizeClass: WindowSizeClass): Dp = remember(windowSizeClass) {
    when (windowSizeClass.widthSizeClass) {
        WindowWidthSizeClass.Compact -> MEDIUM_PLAYER_SIZE
        WindowWidthSizeClass.Medium -> LARGE_PLAYER_SIZE
        WindowWidthSizeClass.Expanded -> XLARGE_PLAYER_SIZE
        else -> MEDIUM_PLAYER_SIZE
    }
}

/** A start with no player (the sheet's first, or one after the player was let go) makes one. */
private fun onFullScreenRefresh(manager: ZenvarexPlayerManager) {
    // Runs from the onStart lifecycle callback. Checking player first means a repeated start keeps
    // an existing player instead of attaching another.
    if (manager.player == null) {
        manager.attachPlayer()
    }
}

/**
 * Called from onStop. Only when PlayerService reports a valid session does it start that session
 * with this activity; with no valid session nothing happens.
 */
private fun onFullScreenPlay(activity: ComponentActivity) {
    if (PlayerService.isValidSession()) {
        PlayerService.startSession(activity)
    }
}

/**
 * Called from onDestroy. It pauses the manager only when no valid PlayerService session exists;
 * with a valid session, playback is left as it is.
 */
private fun onFullScreenStop(manager: ZenvarexPlayerManager) {
    if (PlayerService.isValidSession().not()) {
        manager.pause()
    }
}

/**
 * Passes on the chosen subtitle's languageId. That id is the string SubtitleChoosingOption's
 * onSelect receives and the sheet hands to manager.selectSubtitle.
 */
private fun onSubtitleSelected(
    onSubtitleChanged: (String) -> Unit,
    subtitle: ZenvarexSubtitle
) {
    onSubtitleChanged(subtitle.languageId)
}

/**
 * Used by the onSeek callback of both sliders; the Long it receives comes from the slider's Float
 * value, truncated toward zero.
 */
private fun seekToPosition(
    manager: ZenvarexPlayerManager,
    positionMs: Long
) {
    manager.seekToMillis(positionMs)
}

/**
 * Dismiss action of the alert dialog: it clears the saved play time first and then runs the
 * callback, which PodCastPlayer sets to onClose.
 */
private fun onPlaybackSelected(viewModel: PodCastPlayerViewModel, onPlaybackChange: () -> Unit) {
    viewModel.resetPlayTime()
    onPlaybackChange()
}

/**
 * Confirm action of the error dialog: the same two steps as onPlaybackSelected, reset and then
 * callback. PodCastPlayer passes onClose here; the in-screen retry button uses
 * viewModel::triggerReload instead.
 */
private fun onRetryMediaClick(viewModel: PodCastPlayerViewModel, onRetry: () -> Unit) {
    viewModel.resetPlayTime()
    onRetry()
}

// Enters picture-in-picture when allowed; otherwise hands playback off and sends the task to the back.
private fun enterPipOrMinimize(
    enable: Boolean,
    activity: ComponentActivity
) {
    // enable comes from shouldEnterPipMode, which is true only outside full screen while playing
    // or buffering. When it is false, the function returns without any action.
    if (enable) {
        // Built with nothing set on the builder, so it carries no aspect ratio, actions or source
        // rectangle of its own.
        val pipParams = PictureInPictureParams.Builder().build()
        // canEnterPip enters picture-in-picture when the system allows it. If it refuses, this
        // takes the same fallback as when it is not allowed at all: stop sessions and move the
        // task back.
        if (!with(AgeVerification) { activity.canEnterPip(pipParams) }) {
            PlayerService.stopAllSessions(activity)
            activity.moveTaskToBack(false)
        }
    }
}

/**
 * Overlay controls drawn over the full-size player. A dimmed layer fades in or out as visible
 * flips. Callbacks are wired by button position: the top-end exit button calls onPrevious, the
 * centre button onNext, the left button onPlay, the right button onPause, and the slider onSeek.
 * title and subtitle are drawn as the left and right time labels under the slider.
 */
@Composable
private fun FullScreenController(
    modifier: Modifier = Modifier,
    playing: Boolean,
    position: Long,
    duration: Long,
    title: String,
    subtitle: String,
    onSeek: (Long) -> Unit,
    onPlay: () -> Unit,
    onPause: () -> Unit,
    onNext: () -> Unit,
    onPrevious: () -> Unit,
) {
    // Plain remember, so the overlay starts hidden each time FullScreenController enters
    // composition again.
    var visible by remember { mutableStateOf(false) }
    // Tapping anywhere toggles the controls overlay.
    Box(
        modifier = modifier
            .fillMaxSize()
            .clickable { visible = !visible },
    ) {
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ZenvarexTheme.colors.dimBackground),
            ) {
                // One ConstraintLayout reference per element; each constrainAs below uses a
                // distinct ref from this list.
                val (exitButton, backwardButton, playPauseButton, forwardButton, seekBar, positionLabel, durationLabel) =
                    createRefs()
                // Exit button at the top-end corner. It uses the same fullView icon and label as
                // the sheet's enter button, and its tap calls onPrevious.
                ZenvarexIconButton(
                    modifier = Modifier
                        .constrainAs(exitButton) {
                            top.linkTo(parent.top)
                            end.linkTo(parent.end)
                        }
                        .padding(10.dp),
                    tint = ZenvarexTheme.colors.white,
                    iconRes = DrawableIds.fullView,
                    contentDescription = fullViewLabel,
                    onClick = onPrevious,
                )
                ZenvarexIconButton(
                    modifier = Modifier.constrainAs(playPauseButton) {
                        // The centre button anchors the row: the backward and forward buttons sit
                        // 40 dp to either side of it, centred on its vertical middle.
                        centerTo(parent)
                    },
                    iconRes = playPauseFullScreenIconRes(playing),
                    contentDescription = playPauseLabel,
                    onClick = onNext,
                )
                ZenvarexIconButton(
                    modifier = Modifier.constrainAs(backwardButton) {
                        centerVerticallyTo(playPauseButton)
                        end.linkTo(playPauseButton.start, 40.dp)
                    },
                    iconRes = DrawableIds.backward,
                    contentDescription = backwardLabel,
                    onClick = onPlay,
                )
                ZenvarexIconButton(
                    modifier = Modifier.constrainAs(forwardButton) {
                        centerVerticallyTo(playPauseButton)
                        start.linkTo(playPauseButton.end, 40.dp)
                    },
                    iconRes = DrawableIds.forward,
                    contentDescription = forwardLabel,
                    onClick = onPause,
                )
                // Spans the width with 20 dp side margins and sits 40 dp above the bottom. Its
                // value and range are position and duration as Float, and a move is truncated back
                // to Long before onSeek is called.
                ZenvarexSlider(
                    Modifier.constrainAs(seekBar) {
                        bottom.linkTo(parent.bottom, 40.dp)
                        linkTo(parent.start, parent.end, 20.dp, 20.dp)
                        width = Dimension.fillToConstraints
                    },
                    position.toFloat(),
                    duration.toFloat(),
                    4.dp,
                    13.dp,
                    { onSeek(it.toLong()) },
                    ZenvarexTheme.colors.sliderThumb,
                    ZenvarexTheme.colors.sliderActiveTrack,
                    ZenvarexTheme.colors.sliderInactiveTrack,
                    ZenvarexTheme.colors.sliderActiveTrack,
                    ZenvarexTheme.colors.white,
                )
                // Left time label under the slider's start; PodcastPlayerScreen passes its mm:ss
                // position text as title.
                Text(
                    text = title,
                    modifier = Modifier.constrainAs(positionLabel) {
                        top.linkTo(seekBar.bottom)
                        start.linkTo(seekBar.start)
                    },
                    style = ZenvarexTheme.typography.time.copy(color = ZenvarexTheme.colors.white),
                )
                // Right label under the slider's end, showing the mm:ss duration text in the
                // secondary color.
                Text(
                    text = subtitle,
                    modifier = Modifier.constrainAs(durationLabel) {
                        top.linkTo(seekBar.bottom)
                        end.linkTo(seekBar.end)
                    },
                    style = ZenvarexTheme.typography.time.copy(color = ZenvarexTheme.colors.secondaryText),
                )
            }
        }
    }
}

// Logs a play heartbeat every ten minutes while the player is shown.
@Composable
fun HeartBeatLogger(episodeId: Long) {
    val eventLogger = LocalEventLogger.current
    // rememberUpdatedState lets the running loop read the newest episodeId without restarting the
    // effect. An episode change therefore keeps the ten-minute rhythm, and the next log carries
    // the new id.
    val currentEpisodeId by rememberUpdatedState(episodeId)
    // Keyed on Unit, so the loop starts once when this enters composition and is cancelled at its
    // next delay when it leaves.
    LaunchedEffect(key1 = Unit) {
        // Waits before the first log, so the earliest heartbeat comes 600,000 ms after entry.
        delay(HEARTBEAT_INTERVAL_MS)
        while (true) {
            eventLogger.logEvent(
                PODCAST_END_EVENT,
                "play",
                mapOf("episode_id" to currentEpisodeId.toString())
            )
            delay(HEARTBEAT_INTERVAL_MS)
        }
    }
}

@SuppressLint("SourceLockedOrientationActivity")
@OptIn(ExperimentalMaterial3WindowSizeClassApi::class, FlowPreview::class, ExperimentalMaterial3Api::class)
@Composable
fun PodCastPlayer(
    modifier: Modifier = Modifier,
    viewModel: PodCastPlayerViewModel,
    fullScreen: Boolean,
    buffering: Boolean,
    onClose: () -> Unit,
) {
    // Both flows are collected with lifecycle awareness, so collection stops while the lifecycle
    // is below STARTED.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val isEpisodeActive by viewModel.episodeState.collectAsStateWithLifecycle()
    val eventLogger = LocalEventLogger.current
    val activity = rememberActivity()
    // The width class of the activity window picks the player size and is recomputed on
    // configuration changes such as rotation.
    val windowSizeClass = calculateWindowSizeClass(activity)
    val systemUiController = rememberSystemUiController()
    // May be null. Everything that needs the manager sits inside the null check below, so with no
    // manager only the back handler and the heartbeat are active.
    val manager = rememberZenvarexPlayerManager()
    // With buffering false, back restores portrait and the system bars without closing; only with
    // buffering true does back call onClose. buffering is the same flag passed to
    // PodcastPlayerScreen as fullScreen, so false is the full-size overlay layout.
    BackHandler {
        if (!buffering) {
            setPortraitOrientation(activity)
            systemUiController?.showSystemBars()
        } else {
            onClose()
        }
    }
    // Started before the null check, so the heartbeat runs even when no manager is available.
    HeartBeatLogger(uiState.episodeId)
    if (manager != null) {
        val isInPipMode = rememberIsInPipMode()
        // Uses the fullScreen parameter, not buffering. The result feeds both the leave-hint
        // handler and ZenvarexPlayerView.
        val shouldEnterPip = shouldEnterPipMode(manager, fullScreen)
        KeepScreenOn(activity)
        SystemBarsEffect(systemUiController)
        // onStart re-attaches a player if none is present. onStop hands off to PlayerService when
        // its session is valid. onDestroy pauses when no valid session remains.
        LifecycleEventListener(
            onStart = { onFullScreenRefresh(manager) },
            onStop = { onFullScreenPlay(activity) },
            onDestroy = { onFullScreenStop(manager) },
        )
        // On a user leave hint, tries picture-in-picture, or its fallback, using the
        // shouldEnterPip value from this composition.
        UserLeaveHintEffect {
            enterPipOrMinimize(shouldEnterPip, activity)
        }
        // Reloads only when playerSource changes. playTime is read at that moment as the start
        // position, so a later change to playTime alone never reloads.
        LaunchedEffect(uiState.playerSource) {
            manager.loadSource(uiState.playerSource, positionInMillis = uiState.playTime)
        }
        // Keyed on both speed and isPlaying. A speed chosen while paused is applied when playback
        // next starts, because the effect reruns when isPlaying turns true.
        LaunchedEffect(uiState.playbackSpeed, manager.isPlaying) {
            if (manager.isPlaying) {
                manager.setPlaybackSpeed(uiState.playbackSpeed.speed)
            }
        }
        // snapshotFlow emits when manager.position changes, and sample passes on the latest value
        // once per 10 s window. onCompletion runs when this scope is cancelled on leaving
        // composition and saves the final position with isStopping = true. For example, playing
        // from 0 to 25 s saves values near 10 s and 20 s, then the last position on exit.
        LaunchedEffect(Unit) {
            snapshotFlow { manager.position }
                .sample(PLAY_POSITION_POLL_INTERVAL)
                .onEach { viewModel.seekTo(it) }
                .onCompletion { viewModel.seekTo(manager.position, isStopping = true) }
                .launchIn(this)
        }
        // Whatever orientation the full view set, leaving composition returns the activity to
        // portrait.
        DisposableEffect(Unit) {
            onDispose {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
        // Also runs at first composition. When the view model reports the episode inactive, its
        // episode state is cleared and the player stopped; turning active again does nothing here.
        LaunchedEffect(isEpisodeActive) {
            if (!isEpisodeActive) {
                viewModel.clearEpisode()
                manager.stopPlayer()
            }
        }
        // Dialogs are drawn alongside the screen according to dialogState; None draws nothing.
        when (uiState.dialogState) {
            // Confirm resets the play time, calls showDefaultDialog and then onClose, in that
            // order.
            PlayerDialogState.Alert -> PodcastAlertDialog(
                onConfirm = {
                    viewModel.resetPlayTime()
                    viewModel.showDefaultDialog()
                    onClose()
                },
                onDismiss = { onPlaybackSelected(viewModel, onClose) },
                logParams = emptyMap(),
            )

            // The retry action on this dialog closes the player through onRetryMediaClick.
            PlayerDialogState.Error -> PodcastErrorDialog(onConfirm = { onRetryMediaClick(viewModel, onClose) })

            PlayerDialogState.None -> Unit
        }
        // buffering is passed as fullScreen. True selects the sheet layout with the square player
        // and the full control set; false selects the full-size player with the tap overlay.
        PodcastPlayerScreen(
            modifier = modifier
                .windowInsetsPadding(WindowInsets.systemBars.only(WindowInsetsSides.Top))
                .fillMaxSize(),
            windowSizeClass = windowSizeClass,
            manager = manager,
            state = uiState,
            onRetry = viewModel::triggerReload,
            fullScreen = buffering,
            isInPipMode = isInPipMode,
            shouldEnterPip = shouldEnterPip,
            onSpeedClick = {
                eventLogger.logEvent(
                    PODCAST_END_EVENT,
                    "click.player.speed",
                    mapOf("episode_id" to uiState.episodeId.toString())
                )
                viewModel.changeSpeed()
            },
            onLikeClick = {
                eventLogger.logEvent(
                    PODCAST_END_EVENT,
                    "click.player.like",
                    mapOf("episode_id" to uiState.episodeId.toString())
                )
                viewModel.toggleLike()
            },
            onBackwardClick = {
                eventLogger.logEvent(
                    PODCAST_END_EVENT,
                    if (buffering) "click.player.backward" else "click.full_view.backward",
                    mapOf("episode_id" to uiState.episodeId.toString())
                )
                manager.seekRelative(-SKIP_SECONDS)
            },
            onForwardClick = {
                eventLogger.logEvent(
                    PODCAST_END_EVENT,
                    if (buffering) "click.player.forward" else "click.full_view.forward",
                    mapOf("episode_id" to uiState.episodeId.toString())
                )
                manager.seekRelative(SKIP_SECONDS)
            },
            onPlayPauseClick = {
                if (manager.isPlaying) {
                    // Branches are checked in order and the first match wins: playing pauses,
                    // paused plays, finished or stopped or error replays, and idle seeks. In any
                    // other state the tap logs nothing and changes nothing. Event names use the
                    // click.player prefix when buffering is true (sheet layout) and
                    // click.full_view otherwise.
                    eventLogger.logEvent(
                        PODCAST_END_EVENT,
                        if (buffering) "click.player.stop" else "click.full_view.stop",
                        mapOf("episode_id" to uiState.episodeId.toString())
                    )
                    // Pausing is logged as the "stop" action name.
                    manager.pause()
                } else if (manager.isPaused) {
                    eventLogger.logEvent(
                        PODCAST_END_EVENT,
                        if (buffering) "click.player.play" else "click.full_view.play",
                        mapOf("episode_id" to uiState.episodeId.toString())
                    )
                    manager.play()
                } else if (manager.isFinishedState || manager.isStopped || manager.isErrorState) {
                    eventLogger.logEvent(
                        PODCAST_END_EVENT,
                        if (buffering) "click.player.play" else "click.full_view.play",
                        mapOf("episode_id" to uiState.episodeId.toString())
                    )
                    // Replay covers three end states at once: finished, stopped and error.
                    manager.replay()
                } else if (manager.isIdleState) {
                    eventLogger.logEvent(
                        PODCAST_END_EVENT,
                        if (buffering) "click.player.play" else "click.full_view.play",
                        mapOf("episode_id" to uiState.episodeId.toString())
                    )
                    // Idle: seeks in place to the manager's own current position instead of
                    // calling play.
                    manager.seekToPosition(manager.position)
                }
            },
            onSeek = { positionMs -> seekToPosition(manager, positionMs) },
            onFullViewClick = {
                eventLogger.logEvent(
                    PODCAST_END_EVENT,
                    "click.player.full_view",
                    mapOf("episode_id" to uiState.episodeId.toString())
                )
                setLandscapeOrientation(activity)
                systemUiController?.hideSystemBars()
            },
            onExitFullViewClick = {
                setPortraitOrientation(activity)
                systemUiController?.showSystemBars()
            },
        )
    }
}

/**
 * Black box holding ZenvarexPlayerView at its centre. playerStatus is read during composition, and
 * pipActions rebuilds the action list whenever that status differs from the last one it saw.
 */
@Composable
private fun PodcastPlayer(
    modifier: Modifier = Modifier,
    manager: ZenvarexPlayerManager,
    shouldEnterPip: Boolean,
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(ZenvarexTheme.colors.black),
    ) {
        val actions = pipActions(manager.playerStatus)
        ZenvarexPlayerView(
            Modifier
                .fillMaxSize()
                .align(Alignment.Center),
            manager,
            shouldEnterPip,
            actions,
        )
    }
}

/**
 * Column with a retry icon, a centred message and a white button. The button only calls onRetry;
 * whether the view shows at all is decided by the caller's AnimatedVisibility on isNetworkError.
 */
@Composable
fun RetryMediaView(onRetry: () -> Unit) {
    Column(
        modifier = Modifier
            .width(RETRY_MEDIA_WIDTH)
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ZenvarexIcon(iconRes = DrawableIds.retry)
        Spacer(Modifier.height(12.dp))
        Text(
            text = stringResource(StringIds.retryMessage),
            modifier = Modifier,
            textAlign = TextAlign.Center,
            style = ZenvarexTheme.typography.body2.copy(
                color = ZenvarexTheme.colors.tertiaryText,
                textAlign = TextAlign.Center,
            ),
        )
        Spacer(Modifier.height(14.dp))
        Button(
            onClick = onRetry,
            modifier = Modifier,
            colors = ButtonDefaults.buttonColors(containerColor = Color.White),
        ) {
            Text(text = stringResource(StringIds.retry))
        }
    }
}

/**
 * One row of the subtitle sheet. A blank displayName shows the subtitleOff string. The selected
 * row gets the accent text color and a trailing check. Tapping any row, selected or not, reports
 * its languageId.
 */
@Composable
private fun SubtitleChoosingOption(
    modifier: Modifier = Modifier,
    subtitle: ZenvarexSubtitle,
    selected: Boolean,
    onSelect: (String) -> Unit,
) {
    Row(
        modifier
            .clickable { onSubtitleSelected(onSelect, subtitle) }
            .padding(16.dp)
    ) {
        val subtitleName = subtitle.displayName
        Text(
            text = if (subtitleName.isBlank()) stringResource(StringIds.subtitleOff) else subtitleName,
            modifier = Modifier.weight(1f),
            style = ZenvarexTheme.typography.body1.copy(
                color = if (selected) ZenvarexTheme.colors.accent else Color.Unspecified,
            ),
        )
        if (selected) {
            ResourceIcon(Modifier.padding(start = 16.dp), DrawableIds.check)
        }
    }
}

/**
 * Lays out the whole player in one ConstraintLayout. The background and player always draw; in
 * picture-in-picture only those and the retry view remain. Outside it, fullScreen true builds the
 * sheet layout, stacked bottom-up from a navigation-bar spacer, and false puts
 * FullScreenController over a full-size player. Position, duration, cue text and subtitles are
 * read straight from manager.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PodcastPlayerScreen(
    modifier: Modifier = Modifier,
    windowSizeClass: WindowSizeClass,
    manager: ZenvarexPlayerManager,
    state: PodcastPlayerState,
    fullScreen: Boolean,
    isInPipMode: Boolean,
    shouldEnterPip: Boolean,
    onSpeedClick: () -> Unit,
    onLikeClick: () -> Unit,
    onBackwardClick: () -> Unit,
    onForwardClick: () -> Unit,
    onPlayPauseClick: () -> Unit,
    onSeek: (Long) -> Unit,
    onFullViewClick: () -> Unit,
    onExitFullViewClick: () -> Unit,
    onRetry: () -> Unit,
) {
    ConstraintLayout(modifier = modifier) {
        // Refs used by both layouts; the sheet branch creates more refs of its own.
        val (background, player, handle, subtitleText, controller, loadingIndicator, retryView) = createRefs()
        ZenvarexImage(
            Modifier
                .constrainAs(background) {
                    linkTo(parent.start, parent.top, parent.end, parent.bottom)
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                }
                .clip(TOP_ROUNDED_SHAPE),
            DrawableIds.podcastBackground,
            "podcast_background",
        )
        // Square side from playerSize, for example 300 dp in a Compact window. It sizes the
        // sheet's player and caps the width of the cue text.
        val size = playerSize(windowSizeClass)
        // Recomputed only when fullScreen or isInPipMode changes. In the sheet layout outside
        // picture-in-picture, the player is a size × size square 40 dp from the top, centred, with
        // 8 dp corners; in every other case it fills the parent edge to edge.
        val playerModifier = remember(fullScreen, isInPipMode) {
            if (!isInPipMode && fullScreen) {
                Modifier
                    .constrainAs(player) {
                        top.linkTo(parent.top, 40.dp)
                        centerHorizontallyTo(parent)
                        width = Dimension.value(size)
                        height = Dimension.value(size)
                    }
                    .clip(MEDIUM_ROUNDED_SHAPE)
            } else {
                Modifier.constrainAs(player) {
                    linkTo(parent.start, parent.top, parent.end, parent.bottom)
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                }
            }
        }
        PodcastPlayer(playerModifier, manager, shouldEnterPip)
        // Shown over the player's centre while isNetworkError is true, in every layout including
        // picture-in-picture.
        AnimatedVisibility(
            visible = state.isNetworkError,
            modifier = Modifier.constrainAs(retryView) {
                centerTo(player)
            },
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            RetryMediaView(onRetry = onRetry)
        }
        if (!isInPipMode) {
            val colors = ZenvarexTheme.colors
            // Converts milliseconds to mm:ss with integer division: 3,725,000 ms → 3,725 s →
            // "62:05". Minutes are never split into hours. derivedStateOf recomputes the text when
            // the position it reads changes.
            val positionText by remember {
                derivedStateOf {
                    val seconds = manager.position / 1000
                    "%02d:%02d".format(seconds / 60, seconds % 60)
                }
            }
            // Same conversion for the duration: 90,000 ms gives "01:30", and 0 gives "00:00",
            // which the sheet hides by checking duration > 0.
            val durationText by remember {
                derivedStateOf {
                    val seconds = manager.duration / 1000
                    "%02d:%02d".format(seconds / 60, seconds % 60)
                }
            }
            // Joins the tags with spaces, each prefixed with #: [news, tech] gives "#news #tech",
            // and an empty list gives an empty string.
            val tagsText = remember(state.tags) {
                state.tags.joinToString(" ") { "#$it" }
            }
            // Local copy of manager.isPlaying that both play/pause icons read. It starts false and
            // catches up once the effect below runs after any of its four flags changes.
            var isPlaying by remember { mutableStateOf(false) }
            LaunchedEffect(manager.isPlaying, manager.isPaused, manager.isFinishedState, manager.isIdleState) {
                isPlaying = manager.isPlaying
            }
            // Drawn only when the cue is non-empty. Its width is capped at size minus 40 dp (260
            // dp for a 300 dp player), and it sits 20 dp above the player's bottom edge. It uses
            // the larger caption1 in the sheet layout and caption2 otherwise.
            if (manager.cueText.isNotEmpty()) {
                Text(
                    text = manager.cueText,
                    modifier = Modifier
                        .widthIn(max = size - 20.dp * 2)
                        .constrainAs(subtitleText) {
                            bottom.linkTo(player.bottom, 20.dp)
                            centerHorizontallyTo(player)
                        }
                        .background(ZenvarexTheme.colors.subtitleBackground, SMALL_ROUNDED_SHAPE)
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    textAlign = TextAlign.Center,
                    style = if (fullScreen) {
                        ZenvarexTheme.typography.caption1.copy(color = ZenvarexTheme.colors.white)
                    } else {
                        ZenvarexTheme.typography.caption2.copy(color = ZenvarexTheme.colors.white)
                    },
                )
            }
            if (!fullScreen) {
                // Overlay branch: the controller fills the layout over the full-size player. Each
                // parameter is matched to the button it drives there: onPlay to backward, onPause
                // to forward, onNext to the centre play/pause, and onPrevious to the exit button.
                FullScreenController(
                    modifier = Modifier.constrainAs(controller) {
                        linkTo(parent.start, parent.top, parent.end, parent.bottom)
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                    },
                    playing = isPlaying,
                    position = manager.position,
                    duration = manager.duration,
                    title = positionText,
                    subtitle = durationText,
                    onSeek = onSeek,
                    onPlay = onBackwardClick,
                    onPause = onForwardClick,
                    onNext = onPlayPauseClick,
                    onPrevious = onExitFullViewClick,
                )
            } else {
                // Sheet branch refs. bottomSpacer anchors the stack: the like button sits 16 dp
                // above it, play/pause 24 dp above the like button, and the slider 24 dp above
                // play/pause. The time labels hang under the slider, and the info column fills the
                // gap between the player and the position label.
                val (
                    fullViewButton, info, seekBar, positionLabel, durationLabel, playPauseButton,
                    forwardButton, backwardButton, speedText, likeButton, subtitleButton, bottomSpacer,
                ) = createRefs()
                // Read here because stringResource must be called in composition. It is used
                // inside infoText but is not one of its remember keys.
                val datePattern = stringResource(StringIds.datePattern)
                // Sheet open flag: the subtitle button sets it, and both dismissing the sheet and
                // picking an option clear it.
                var showSubtitleSheet by remember { mutableStateOf(false) }
                if (showSubtitleSheet) {
                    val sheetShape = remember { RoundedCornerShape(14.dp, 14.dp, 0.dp, 0.dp) }
                    ModalBottomSheet(
                        onDismissRequest = { showSubtitleSheet = false },
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(ZenvarexTheme.colors.white, sheetShape),
                        ) {
                            // One row per entry in manager.subtitleOptions. A row counts as
                            // selected when it equals manager.subtitle, and picking one passes its
                            // languageId to selectSubtitle.
                            manager.subtitleOptions.forEach { subtitle ->
                                SubtitleChoosingOption(
                                    modifier = Modifier.fillMaxWidth(),
                                    subtitle = subtitle,
                                    selected = subtitle == manager.subtitle,
                                    onSelect = { code ->
                                        manager.selectSubtitle(code)
                                        showSubtitleSheet = false
                                    },
                                )
                            }
                        }
                    }
                }
                // Builds "<date> • <series>" when releasedTime is positive, and only the series
                // name when it is 0 or less. The date uses the first app locale from
                // AppCompatDelegate, falling back to the device default, and the bullet is drawn
                // in the separator color. Keyed on releasedTime and seriesName only.
                val infoText = remember(state.releasedTime, state.seriesName) {
                    buildAnnotatedString {
                        if (state.releasedTime > 0L) {
                            val locale = AppCompatDelegate.getApplicationLocales().get(0) ?: Locale.getDefault()
                            append(AgeVerification.formatDate(locale, state.releasedTime, datePattern))
                            withStyle(SpanStyle(color = colors.separator)) {
                                append(" \u2022 ")
                            }
                        }
                        append(state.seriesName)
                    }
                }
                // Drag handle bar, 40 × 4 dp, 8 dp below the top and centred.
                Box(
                    Modifier
                        .constrainAs(handle) {
                            top.linkTo(parent.top, 8.dp)
                            centerHorizontallyTo(parent)
                        }
                        .size(40.dp, 4.dp)
                        .background(ZenvarexTheme.colors.handle, MaterialTheme.shapes.extraLarge)
                )
                // While isNetworkError is true the full-view button is not drawn; otherwise it
                // sits at the player's bottom-end corner.
                if (!state.isNetworkError) {
                    ZenvarexIconButton(
                        modifier = Modifier
                            .constrainAs(fullViewButton) {
                                bottom.linkTo(player.bottom)
                                end.linkTo(player.end)
                            }
                            .padding(10.dp),
                        tint = ZenvarexTheme.colors.white,
                        iconRes = DrawableIds.fullView,
                        contentDescription = fullViewLabel,
                        onClick = onFullViewClick,
                    )
                }
                // Takes the space between the player's bottom and the position label's top, less
                // 16 dp at each end, with 20 dp side margins. Content is centred, and the date
                // line ellipsizes after two lines.
                Column(
                    modifier = Modifier.constrainAs(info) {
                        linkTo(player.bottom, positionLabel.top, 16.dp, 16.dp)
                        linkTo(parent.start, parent.end, 20.dp, 20.dp)
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                    },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = infoText,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = ZenvarexTheme.typography.body2.copy(color = ZenvarexTheme.colors.black),
                    )
                    Spacer(Modifier.height(8.dp))
                    // Episode name scrolls as a marquee with Int.MAX_VALUE iterations, so it keeps
                    // repeating for as long as the text overflows.
                    Text(
                        text = state.episodeName,
                        modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                        textAlign = TextAlign.Center,
                        maxLines = 2,
                        style = ZenvarexTheme.typography.title.copy(color = ZenvarexTheme.colors.black),
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = tagsText,
                        textAlign = TextAlign.Center,
                        style = ZenvarexTheme.typography.body2.copy(color = ZenvarexTheme.colors.secondaryText),
                    )
                }
                // Spacer as tall as the navigation bar inset, pinned to the bottom. The control
                // stack is measured from its top, which keeps the controls above the navigation
                // bar.
                Spacer(
                    Modifier
                        .constrainAs(bottomSpacer) {
                            bottom.linkTo(parent.bottom)
                        }
                        .windowInsetsBottomHeight(WindowInsets.navigationBars)
                )
                // isLiked is nullable: null maps to the off icon here and to alpha 0 below.
                val likeIcon = likeIconRes(state.isLiked ?: false)
                // Alpha 0 hides the like button while isLiked is null but keeps its slot, because
                // play/pause, speed and subtitle controls are all positioned from it.
                ZenvarexIconButton(
                    modifier = Modifier
                        .alpha(if (state.isLiked == null) 0f else 1f)
                        .constrainAs(likeButton) {
                            bottom.linkTo(bottomSpacer.top, 16.dp)
                            centerHorizontallyTo(parent)
                        },
                    iconRes = likeIcon,
                    contentDescription = likeLabel,
                    onClick = onLikeClick,
                )
                // Speed label at the left, centred on the like button's row. A tap calls
                // onSpeedClick, which logs the click and asks the view model to change speed.
                Text(
                    text = textPlaybackSpeed(state.playbackSpeed),
                    modifier = Modifier
                        .constrainAs(speedText) {
                            centerVerticallyTo(likeButton)
                            start.linkTo(parent.start, 20.dp)
                        }
                        .clickable(onClick = onSpeedClick),
                    style = ZenvarexTheme.typography.button.copy(color = ZenvarexTheme.colors.black),
                )
                // The icon shows as selected for any subtitle other than ZenvarexSubtitle.off.
                val subtitleIcon = subtitleIconRes(manager.subtitle != ZenvarexSubtitle.EMPTY)
                // Right-hand control on the like button's row; a tap only opens the subtitle
                // sheet.
                ZenvarexIconButton(
                    modifier = Modifier.constrainAs(subtitleButton) {
                        centerVerticallyTo(likeButton)
                        end.linkTo(parent.end, 20.dp)
                    },
                    shape = RectangleShape,
                    iconRes = subtitleIcon,
                    contentDescription = subtitlesLabel,
                    onClick = { showSubtitleSheet = true },
                )
                val playPauseIcon = playPauseIconRes(isPlaying)
                // Centre play/pause with a black colored shadow. Its icon follows the local
                // isPlaying copy, not the manager directly.
                ZenvarexIconButton(
                    modifier = Modifier
                        .coloredShadow(ZenvarexTheme.colors.black, 50, 1.dp, 1.dp)
                        .constrainAs(playPauseButton) {
                            bottom.linkTo(likeButton.top, 24.dp)
                            centerHorizontallyTo(parent)
                        },
                    iconRes = playPauseIcon,
                    contentDescription = playPauseLabel,
                    onClick = onPlayPauseClick,
                )
                ZenvarexIconButton(
                    modifier = Modifier.constrainAs(backwardButton) {
                        centerVerticallyTo(playPauseButton)
                        end.linkTo(playPauseButton.start, 32.dp)
                    },
                    iconRes = DrawableIds.backward,
                    contentDescription = backwardLabel,
                    onClick = onBackwardClick,
                )
                ZenvarexIconButton(
                    modifier = Modifier.constrainAs(forwardButton) {
                        centerVerticallyTo(playPauseButton)
                        start.linkTo(playPauseButton.end, 32.dp)
                    },
                    iconRes = DrawableIds.forward,
                    contentDescription = forwardLabel,
                    onClick = onForwardClick,
                )
                // Sheet slider: the same arguments as the overlay one except that the last color
                // is black. Its value and range come from manager.position and manager.duration.
                ZenvarexSlider(
                    Modifier.constrainAs(seekBar) {
                        bottom.linkTo(playPauseButton.top, 24.dp)
                        linkTo(parent.start, parent.end, 20.dp, 20.dp)
                        width = Dimension.fillToConstraints
                    },
                    manager.position.toFloat(),
                    manager.duration.toFloat(),
                    4.dp,
                    13.dp,
                    { onSeek(it.toLong()) },
                    ZenvarexTheme.colors.sliderThumb,
                    ZenvarexTheme.colors.sliderActiveTrack,
                    ZenvarexTheme.colors.sliderInactiveTrack,
                    ZenvarexTheme.colors.sliderActiveTrack,
                    ZenvarexTheme.colors.black,
                )
                Text(
                    text = positionText,
                    modifier = Modifier.constrainAs(positionLabel) {
                        top.linkTo(seekBar.bottom)
                        start.linkTo(seekBar.start)
                    },
                    style = ZenvarexTheme.typography.time.copy(color = ZenvarexTheme.colors.black),
                )
                // The duration label is drawn only once duration is positive, so an unknown or
                // zero length shows no "00:00".
                if (manager.duration > 0L) {
                    Text(
                        text = durationText,
                        modifier = Modifier.constrainAs(durationLabel) {
                            top.linkTo(seekBar.bottom)
                            end.linkTo(seekBar.end)
                        },
                        style = ZenvarexTheme.typography.time.copy(color = ZenvarexTheme.colors.secondaryText),
                    )
                }
            }
            // Loading indicator centred in the whole layout, not on the player, and only outside
            // picture-in-picture; state.isLoading toggles it.
            ZenvarexLoadingProgress(
                modifier = Modifier.constrainAs(loadingIndicator) {
                    centerTo(parent)
                },
                visible = state.isLoading,
                color = ZenvarexTheme.colors.progress,
            )
        }
    }
}
