/*
 * Shows one album video with playback controls and logs viewing analytics. VideoViewItem gets a
 * view model keyed by mediaId, asks it once to load playbackId, and passes each new pPlayerSource
 * to the player manager. Errors from either the view model state or the player go up through
 * onLoadMediaError. The player is tied to lifecycle callbacks and released when the item is
 * disposed. HeartBeatLogger runs beside it and sends a periodic "play" event under the same
 * screenName that the click and seek events use.
 */
package album.media

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import analytics.LocalEventLogger as AnalyticsLocals
import app.analytics.EventLogger as AnalyticsTracker
import app.errorhandler.ErrorMessage
import app.media.viewer.VideoControls
import app.theme.ZenvarexThemeTokens
import commonui.component.LifecycleEffect
import androidx.compose.material3.CircularProgressIndicator
import kotlinx.coroutines.delay
import zenvarex.player.ZenvarexPlayerManager
import zenvarex.player.rememberZenvarexPlayerManager
import age.verification.Utils as TimeFormatter

const val screenName = "album/video_viewer"
/**
 * 600_000 ms is ten minutes between heartbeat events.
 */
const val heartBeatIntervalMs: Long = 600_000

// Logs a "play" event every interval for as long as the item stays composed.
@Composable
fun HeartBeatLogger(mediaId: Long) {
    val analyticsTracker: AnalyticsTracker = AnalyticsLocals.current
    LaunchedEffect(Unit) {
        // Because it waits before the first log, an item composed for under ten minutes logs no
        // heartbeat; cancelling the effect when the item leaves composition ends the loop.
        delay(heartBeatIntervalMs)
        while(true) {
            analyticsTracker.logEvent(
                screenName,
                "play",
                mapOf(
                    "media_id" to mediaId.toString(),
                ),
            )
            delay(heartBeatIntervalMs)
        }
    }
}

@Composable
fun VideoViewItem(
    modifier: Modifier = Modifier,
    player: ZenvarexPlayerManager = rememberZenvarexPlayerManager(),
    mediaId: Long,
    playbackId: String,
    isPlaying: Boolean,
    thumbnailUrl: String,
    onItemClick: () -> Unit,
    onPlay: () -> Unit,
    onLoadMediaError: () -> Unit,
) {
    // One view model per media item
    val viewModel: VideoViewModel = hiltViewModel(key = mediaId.toString())
    val uiState: State<VideoUiState> = viewModel.uiState.collectAsStateWithLifecycle()
    // Local toggle, starting true, that is passed to VideoControls as isPlaying; it is separate
    // from the isPlaying parameter, flips on a body click and is set false by the play button.
    var play by remember { mutableStateOf(true) }
    val analyticsTracker = AnalyticsLocals.current
    HeartBeatLogger(mediaId)

    LifecycleEffect(onResume = {
        player.attachPlayer()
    }, onPause = {
        player.pause()
    })

    // Keyed on Unit, so the load runs once per composition of this item, and a later playbackId
    // change does not reload.
    LaunchedEffect(Unit) {
        viewModel.loadVideo(playbackId)
    }

    // Only pauses when the caller reports not playing; a true value starts nothing.
    LaunchedEffect(isPlaying) {
        if (!isPlaying) {
            player.pause()
        }
    }

    // Keyed on both error sources, so it re-checks whenever either changes; any errorMessage other
    // than ErrorMessage.Empty or a player error calls the callback, possibly once per change.
    LaunchedEffect(uiState.value.errorMessage, player.isErrorState) {
        if (player.isErrorState || uiState.value.errorMessage != ErrorMessage.Empty) {
            onLoadMediaError()
        }
    }

    LaunchedEffect(uiState.value.pPlayerSource) {
        // A null source is skipped until the view model supplies one.
        uiState.value.pPlayerSource?.let {
            player.loadSource(it, false)
        }
    }

    // The player is released when the item leaves composition, which ends the player from
    // rememberZenvarexPlayerManager along with the item.
    DisposableEffect(Unit) {
        onDispose {
            player.release()
        }
    }

    VideoControls(
        modifier = modifier.clickable(
            onClick = {
                play = !play
                onItemClick()
            }
        ),
        player = player,
        isPlaying = play,
        thumbnailUrl = thumbnailUrl,
        onPlayClick = {
            play = false
            onPlay()
            analyticsTracker.logEvent(
                screenName,
                "click.body.play",
                mapOf(
                    "media_id" to mediaId.toString(),
                    "play_start_at" to TimeFormatter.formatDuration(player.position),
                )
            )
        },
        onPauseClick = {
            analyticsTracker.logEvent(
                screenName,
                "click.body.pause",
                mapOf(
                    "media_id" to mediaId.toString(),
                    "play_stop_at" to TimeFormatter.formatDuration(player.position),
                ),
            )
        },
        onSeekDrag = {
            analyticsTracker.logEvent(
                screenName,
                "drag.body.seekingbar",
                mapOf(
                    "media_id" to mediaId.toString(),
                ),
            )
        },
    )
    // The spinner shows while the player buffers or the view model is still loading.
    if (player.isBuffering || uiState.value.isLoading) CircularProgressIndicator(color = ZenvarexThemeTokens.colors.loadingIndicator)
}
