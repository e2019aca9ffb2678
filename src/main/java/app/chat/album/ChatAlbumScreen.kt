/*
 * ChatAlbumRoute gets ChatAlbumViewModel from Hilt, collects its ChatMediaUiState and passes it,
 * with the view model's event handler, to the private ChatAlbumScreen. The screen keeps no state
 * of its own besides the grid's scroll position. It reports every user action as a MediaUiEvent
 * and draws whatever state comes back. Opening a tile takes a separate path: the route builds a
 * ChatMediaViewerRoute and asks the view model to navigate. isSelectMode, mediaItems, isLoading
 * and dialogState choose the top bar, the body, the bottom bar and the download popup.
 */
package app.chat.album

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.chat.nav.ChatMediaViewerRoute
import app.media.compose.SelectionTopAppBar
import app.media.compose.mediaThumbnailItem
import app.model.DownloadState
import app.model.MediaType
import app.resources.R
import app.theme.ZenvarexThemeTokens
import chat.album.ChatAlbumViewModel
import chat.album.ChatMediaUiState
import chat.album.DialogState
import chat.album.MediaUiEvent
import commonui.component.AnalyticsEffectWidget
import commonui.component.ImageBackgroundScreen
import commonui.component.OnBottomReached
import commonui.component.ZenvarexIconButton
import commonui.component.ZenvarexLoadingProgress
import commonui.component.withContentDescription
import feature.media.uimodel.MediaItemUiModel
import media.ShowDownloadPopup

/**
 * Serves both as this screen's route and as its analytics screen name.
 */
const val CHAT_ALBUM_ROUTE = "chat/channel/album"
/**
 * Content description on the Select button, so tests and accessibility services can find it by
 * this text.
 */
const val SELECT_MEDIA_LABEL = "Select chat media"
/**
 * The grid always has this many columns, whatever the screen width.
 */
private const val GRID_COLUMNS = 3

/**
 * The chat album: the media sent in a channel, newest first, in a grid that loads older ones as
 * its end comes into view. A tile opens the media viewer; in select mode tiles are picked (up to
 * 30) and Download saves them to the gallery.
 */
@Composable
fun ChatAlbumRoute() {
    // hiltViewModel ties the view model to the current navigation entry, so it lives on across
    // recompositions and configuration changes.
    val viewModel: ChatAlbumViewModel = hiltViewModel()
    // collectAsStateWithLifecycle stops collecting while the screen's lifecycle is below STARTED.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    ChatAlbumScreen(
        uiState = uiState,
        onEvent = viewModel::handleEvent,
        onOpenMedia = { item ->
            // The viewer opens around the media (its id is its cursor) and finds it by its
            // address, or a video by its playback id.
            viewModel.tryNavigateTo(
                ChatMediaViewerRoute.createRoute(
                    item.albumId,
                    item.mediaId,
                    if (item.mediaType == MediaType.VIDEO) item.playbackId else item.mediaUrl,
                )
            )
        },
    )
}

/**
 * Stateless screen. Each click becomes either an onEvent call or, for a tile outside select mode,
 * an onOpenMedia call.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ChatAlbumScreen(
    uiState: ChatMediaUiState,
    onEvent: (MediaUiEvent) -> Unit,
    onOpenMedia: (MediaItemUiModel) -> Unit,
) {
    val colors = ZenvarexThemeTokens.colors
    val gridState = rememberLazyGridState()
    // channel_id is logged as an empty string until channelDetail has loaded.
    AnalyticsEffectWidget(
        screenName = CHAT_ALBUM_ROUTE,
        eventParams = mapOf("channel_id" to (uiState.channelDetail?.channelId ?: "")),
    )
    // Back first leaves select mode. Only a back press outside select mode leaves the screen.
    BackHandler {
        onEvent(if (uiState.isSelectMode) MediaUiEvent.CloseSelectMode else MediaUiEvent.GoBack)
    }
    // LoadNext goes through OnBottomReached with a buffer of 3. The view model decides whether a
    // next page exists.
    gridState.OnBottomReached(buffer = 3) { onEvent(MediaUiEvent.LoadNext) }

    (uiState.dialogState as? DialogState.DownloadDialog)?.let { dialog ->
        ShowDownloadPopup(
            state = when {
                // Maps the dialog onto the popup's states. For example, total 5 with progress 3
                // and not complete gives Downloading(5, 3). Once complete with no failures it
                // gives Complete(5). Otherwise it gives CompleteWithError with the failed items,
                // so the popup can offer a retry. Closing and finishing both send CancelDownload.
                !dialog.isComplete -> DownloadState.Downloading(dialog.total, dialog.progress)
                dialog.failureItems.isEmpty() -> DownloadState.Complete(dialog.total)
                else -> DownloadState.CompleteWithError(dialog.total, dialog.progress, dialog.failureItems, null)
            },
            onRetry = { startFrom, items -> onEvent(MediaUiEvent.RetryDownloadMedias(startFrom, items)) },
            onClose = { onEvent(MediaUiEvent.CancelDownload) },
            onSuccess = { onEvent(MediaUiEvent.CancelDownload) },
        )
    }

    ImageBackgroundScreen(imageRes = R.drawable.bg_message, contentDescription = "chat album background") {
        Scaffold(
            containerColor = Color.Transparent,
            topBar = {
                if (uiState.isSelectMode) {
                    // The title shows the selection count. The back arrow and cancel both just
                    // close select mode.
                    SelectionTopAppBar(
                        title = stringResource(R.string.chat_album_selected, uiState.countSelectionItems),
                        onGoBack = { onEvent(MediaUiEvent.CloseSelectMode) },
                        onCancel = { onEvent(MediaUiEvent.CloseSelectMode) },
                    )
                } else {
                    // The browse-mode bar is transparent, so the image background shows through.
                    TopAppBar(
                        title = { Text(text = stringResource(R.string.chat_album_title)) },
                        navigationIcon = {
                            ZenvarexIconButton(onClick = { onEvent(MediaUiEvent.GoBack) }) {
                                Icon(painterResource(R.drawable.ic_arrow_back), contentDescription = "Back", tint = Color.Unspecified)
                            }
                        },
                        actions = {
                            TextButton(
                                modifier = Modifier.withContentDescription(SELECT_MEDIA_LABEL),
                                onClick = { onEvent(MediaUiEvent.OpenSelectMode) },
                            ) {
                                Text(text = stringResource(R.string.chat_album_select), color = colors.textPrimary)
                            }
                        },
                        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
                    )
                }
            },
        ) { padding ->
            Column(modifier = Modifier.fillMaxSize().padding(padding)) {
                // The empty text appears only when nothing is loading. During the first load the
                // empty grid shows, with the progress indicator over it.
                if (uiState.mediaItems.isEmpty() && !uiState.isLoading) {
                    // weight(1f) lets the body take the space the optional download bar leaves
                    // free.
                    Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                        Text(
                            modifier = Modifier.align(Alignment.Center),
                            text = stringResource(R.string.chat_album_empty),
                            color = colors.textSecondary,
                        )
                    }
                } else {
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(GRID_COLUMNS),
                        modifier = Modifier.weight(1f),
                        state = gridState,
                    ) {
                        // The same tap selects in select mode and opens the viewer otherwise. The
                        // selection count is passed as a Long.
                        mediaThumbnailItem(uiState.mediaItems, uiState.countSelectionItems.toLong()) { _, item ->
                            if (uiState.isSelectMode) onEvent(MediaUiEvent.SelectMedia(item)) else onOpenMedia(item)
                        }
                    }
                }
                // The download bar exists only in select mode and sits below the grid, not over
                // it.
                if (uiState.isSelectMode) {
                    Box(modifier = Modifier.fillMaxWidth().height(64.dp).background(colors.surface)) {
                        // DownloadMedias carries no items. The view model downloads what it holds
                        // as selected, and the popup above reports progress.
                        TextButton(onClick = { onEvent(MediaUiEvent.DownloadMedias) }, modifier = Modifier.align(Alignment.Center)) {
                            Icon(painterResource(R.drawable.album_ic_download), contentDescription = null, tint = Color.Unspecified)
                            Text(stringResource(R.string.album_download), color = colors.textPrimary)
                        }
                    }
                }
            }
            // Declared after the column, so it draws above the grid.
            ZenvarexLoadingProgress(visible = uiState.isLoading, color = colors.progress)
        }
    }
}
