/*
 * Shows one chat video: a view model keyed per item fetches the playback source, which is loaded
 * into the player once it arrives, and errors from either the view model state or the player are
 * reported through onLoadMediaError. The player follows the host lifecycle: it is attached on
 * resume, paused on pause and released when the item leaves composition. Taps toggle a local flag
 * that is passed to VideoControls as its isPlaying value, and a loading indicator shows while the
 * player buffers or the view model loads.
 */
package chat.media

import analytics.LocalEventLogger
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.errorhandler.ErrorMessage
import app.media.viewer.VideoControls
import app.theme.ZenvarexThemeTokens
import commonui.component.LifecycleEffect
import commonui.component.ZenvarexLoadingProgress
import java.util.Calendar
import zenvarex.player.ZenvarexPlayerManager
import zenvarex.player.rememberZenvarexPlayerManager

@Composable
fun ChatVideoViewItem(
    modifier: Modifier = Modifier,
    player: ZenvarexPlayerManager = rememberZenvarexPlayerManager(),
    ownerId: String,
    channelType: String,
    key: Long,
    playbackId: String,
    channelId: String,
    isPlaying: Boolean,
    thumbnailUrl: String,
    onItemClick: () -> Unit,
    onPlay: () -> Unit,
    onLoadMediaError: () -> Unit,
) {
    val eventLogger = LocalEventLogger.current
    // Items with different keys get separate view model instances; two items with the same key
    // would share one.
    val viewModel = hiltViewModel<ChatVideoViewModel>(
        key = key.toString()
    )
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()

    var isVisibleVideoControls by remember { mutableStateOf(true) }

    // Logs play/stop analytics events whenever the player starts or pauses
    LaunchedEffect(player.isPlaying, player.isPaused) {
        when {
            // Playing is checked first, so if both flags are true only the play event is logged.
            player.isPlaying -> {
                eventLogger.logEvent(
                    "chat/channel/media_viewer",
                    "click.video.play",
                    mapOf(
                        "channel_id" to channelId,
                        "owner_no" to ownerId,
                        "channel_type" to channelType,
                        "play_start_at" to Calendar.getInstance().timeInMillis.toString()
                    )
                )
            }

            player.isPaused -> {
                eventLogger.logEvent(
                    "chat/channel/media_viewer",
                    "click.video.stop",
                    mapOf(
                        "channel_id" to channelId,
                        "owner_no" to ownerId,
                        "channel_type" to channelType,
                        "play_stop_at" to Calendar.getInstance().timeInMillis.toString()
                    )
                )
            }

            else -> Unit
        }
    }

    LifecycleEffect(
        onResume = { player.attachPlayer() },
        onPause = { player.pause() },
    )

    // The Unit key makes this run once per entry into composition, so later changes to channelId
    // or playbackId do not request again.
    LaunchedEffect(Unit) {
        viewModel.requestPlayback(
            channelId = channelId,
            playbackId = playbackId,
        )
    }

    // This only pauses; isPlaying becoming true does not start playback here.
    LaunchedEffect(isPlaying) {
        if (!isPlaying) {
            player.pause()
        }
    }

    LaunchedEffect(uiState.value.errorMessage, player.isErrorState) {
        // onLoadMediaError can fire again each time either key changes while an error is still
        // present.
        if (player.isErrorState || uiState.value.errorMessage != ErrorMessage.Empty) {
            onLoadMediaError()
        }
    }

    LaunchedEffect(uiState.value.pPlayerSource) {
        // A null source is skipped, and each new non-null source is loaded again.
        uiState.value.pPlayerSource?.let {
            player.loadSource(it, false)
        }
    }

    DisposableEffect(Unit) {
        // The player is released even when the caller passed it in rather than using the
        // remembered default.
        onDispose { player.release() }
    }

    val onClick = remember(onItemClick) {
        {
            // The lambda is rebuilt only when onItemClick changes, and the tap toggles the
            // controls before forwarding.
            isVisibleVideoControls = !isVisibleVideoControls
            onItemClick.invoke()
        }
    }

    VideoControls(
        modifier = modifier.clickable(onClick = onClick),
        player = player,
        isPlaying = isVisibleVideoControls,
        thumbnailUrl = thumbnailUrl,
        onPlayClick = remember(onPlay) {
            {
                // Starting playback hides the controls before the caller is told.
                isVisibleVideoControls = false
                onPlay.invoke()
            }
        },
        onPauseClick = {},
        onSeekDrag = {},
    )

    ZenvarexLoadingProgress(
        visible = player.isBuffering || uiState.value.isLoading,
        color = ZenvarexThemeTokens.colors.loadingIndicator
    )
}
