/*
 * Shows a chat channel's media items (images, GIFs and videos) one per page in a horizontal pager,
 * with a header date, a download button and a tap-to-toggle full-screen mode. ChatMediaViewerRoute
 * collects the view model's UI state, builds the pager state, turns the view model's dialog state
 * into a download popup and passes every user action back to the view model as a DownloadAction
 * event. ChatMediaViewerScreen keeps only local UI state: the header text, the full-screen flag
 * and the error and rationale popup flags. Paging reaches the view model only through the pager's
 * edge callbacks, which ask for the next or previous batch of items. Full-screen mode hides the
 * top bar and download row, draws a black scrim and hides the system bars, and the same tap
 * restores all of them.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package chat.media

import android.Manifest
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import analytics.LocalEventLogger
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TextButton
import app.model.DownloadState
import app.media.viewer.ImageViewer
import app.model.MediaType
import app.permission.PermissionHost
import app.permission.PermissionHostState
import app.permission.PermissionResult
import app.resources.R.drawable as DrawableIds
import app.resources.R.string as StringIds
import app.theme.ZenvarexThemeTokens as ThemeTokens
import app.theme.title
import age.verification.Utils as DateUtils
import commonui.component.AnalyticsEffectWidget
import androidx.compose.material3.TopAppBar
import commonui.component.ImageBackgroundScreen as ImageBackground
import commonui.component.ZenvarexLoadingProgress as LoadingProgress
import commonui.component.OnRightReached as OnReachedEnd
import commonui.component.OnLeftReached as OnReachedStart
import commonui.component.RationaleMediaPopup as RationalePopup
import commonui.component.ImmersiveMode as ResetSystemBarsEffect
import commonui.component.hideSystemBars
import commonui.component.rememberWindowInsetsCompat as rememberWindowInsetsController
import commonui.component.showSystemBars
import media.ShowDownloadPopup
import feature.media.uimodel.MediaItemUiModel
import java.util.Locale
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.launch

/**
 * Used both as the navigation route and as the analytics screen name for every event this screen
 * logs.
 */
const val CHAT_MEDIA_VIEWER_ROUTE = "chat/channel/media_viewer"

@Composable
internal fun ChatMediaViewerRoute(
    viewModel: ChatMediaViewerViewModel = hiltViewModel(),
    permissionHostState: PermissionHostState = remember { PermissionHostState() }
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The page count is a lambda that reads uiState on each call, so the pager grows as the view
    // model appends or prepends batches.
    val pagerState = rememberPagerState(pageCount = { uiState.mediaItems.size })

    // Keyed only on initialIndex, so loading more batches does not jump the user back to the start
    // item; only a new initialIndex scrolls the pager.
    LaunchedEffect(uiState.initialIndex) {
        pagerState.scrollToPage(uiState.initialIndex)
    }

    // Hosts the permission requests that the download button awaits through this same
    // permissionHostState.
    PermissionHost(permissionHostState)

    // Download dialog requested by the view model.
    if (uiState.dialogState is DownloadDialogState.DownloadDialog) {

        // uiState is a delegated property, so the is-check above does not smart-cast it and an
        // explicit cast is needed.
        val dialogState = uiState.dialogState as DownloadDialogState.DownloadDialog
        ShowDownloadPopup(
            state = when {
                // Unfinished downloads show progress: with total 5 and progress 3 this is
                // Downloading(5, 3). A finished run with no failures becomes Complete(5).
                // Otherwise the failed items are carried along so the retry callback can restart
                // from them.
                !dialogState.isComplete -> DownloadState.Downloading(dialogState.total, dialogState.progress)
                dialogState.failureItems.isEmpty() -> DownloadState.Complete(dialogState.total)
                else -> DownloadState.CompleteWithError(dialogState.total, dialogState.progress, dialogState.failureItems, null)
            },
            onRetry = { startFrom, items ->
                viewModel.onEvent(DownloadAction.RetryDownloadMedias(startFrom, items))
            },
            onClose = { viewModel.onEvent(DownloadAction.CancelDownload) },
            onSuccess = { viewModel.onEvent(DownloadAction.DismissDialog) }
        )
    }

    // Until channelDetail loads, the channel fields fall back to empty strings, so early analytics
    // events carry blank ids.
    ChatMediaViewerScreen(
        permissionHostState = permissionHostState,
        isScrollEnabled = true,
        pagerState = pagerState,
        isLoading = uiState.isLoading,
        channelId = uiState.channelDetail?.channelId ?: "",
        ownerId = uiState.channelDetail?.ownerId ?: "",
        channelType = uiState.channelDetail?.type?.name ?: "",
        items = uiState.mediaItems,
        onRequestNextPage = { viewModel.onEvent(DownloadAction.LoadNext) },
        onRequestPreviousPage = { viewModel.onEvent(DownloadAction.LoadPrevious) },
        onGoBack = { viewModel.onEvent(DownloadAction.GoBack) },
        onOpenDeviceSettings = { viewModel.onEvent(DownloadAction.OpenDeviceSettings) },
        onDownloadMedia = { viewModel.onEvent(DownloadAction.DownloadMedia(it)) },
        onShowMessage = { viewModel.onEvent(DownloadAction.ShowWarningMessage(it)) },
    )
}

@Composable
fun ChatMediaViewerScreen(
    permissionHostState: PermissionHostState,
    isScrollEnabled: Boolean,
    pagerState: PagerState,
    isLoading: Boolean,
    channelId: String,
    ownerId: String,
    channelType: String,
    items: ImmutableList<MediaItemUiModel>,
    onRequestNextPage: () -> Unit,
    onRequestPreviousPage: () -> Unit,
    onGoBack: () -> Unit,
    onOpenDeviceSettings: () -> Unit,
    onDownloadMedia: (MediaItemUiModel) -> Unit,
    onShowMessage: (Int) -> Unit,
) {
    // Read once per composition and captured by the back and download click handlers for logging.
    val eventLogger = LocalEventLogger.current
    val windowInsetsController = rememberWindowInsetsController()
    // Stays empty until the header effect below formats the current item's date.
    var headerText by remember { mutableStateOf("") }
    val dateFormat = stringResource(id = StringIds.media_viewer_date_format)
    var isFullScreen by remember { mutableStateOf(false) }

    // Log media screen access
    AnalyticsEffectWidget(
        screenName = CHAT_MEDIA_VIEWER_ROUTE,
        eventParams = mapOf(
            "channel_id" to channelId,
            "owner_no" to ownerId,
            "channel_type" to channelType
        )
    )

    // Case the user clicks back button
    BackHandler(enabled = true) {
        // Always handles system back itself and forwards it to the view model. Unlike the header
        // back button, it logs no click event.
        onGoBack()
    }

    // Show the date of the current item in the header
    LaunchedEffect(pagerState.currentPage, items) {
        // getOrNull leaves the previous header in place when currentPage has no item, for example
        // while the list is still empty. Keying on items as well refreshes the date when a
        // prepended batch changes which item sits at the current index.
        items.getOrNull(pagerState.currentPage)?.let { item ->
            val locale = AppCompatDelegate.getApplicationLocales().get(0) ?: Locale.getDefault()
            headerText = DateUtils.formatDate(locale, item.publishedAt, dateFormat)
        }
    }

    ResetSystemBarsEffect(windowInsetsController)

    ImageBackground(
        imageRes = DrawableIds.media_viewer_background,
        contentDescription = "album_sections_background",
    ) {
        // Drawn before the Scaffold so the black fill sits above the background image but behind
        // the transparent Scaffold content.
        FullScreenScrim(
            modifier = Modifier.fillMaxSize(),
            isVisible = isFullScreen,
        )
        // The transparent container lets the background image or the full-screen scrim show
        // through.
        Scaffold(
            topBar = {
                if (!isFullScreen) {
                    MediaTopAppBar(
                        title = headerText,
                        onBack = {
                            eventLogger.logEvent(
                                CHAT_MEDIA_VIEWER_ROUTE, "click.header.back", mapOf(
                                    "channel_id" to channelId,
                                    "owner_no" to ownerId,
                                    "channel_type" to channelType
                                )
                            )
                            onGoBack()
                        }
                    )
                }
            },
            containerColor = Color.Transparent,
        ) { innerPadding ->

            val coroutineScope = rememberCoroutineScope()
            // Both popup flags are remembered inside the Scaffold content, so they are local to
            // this screen and never reach the view model.
            var showPermissionRationale by remember { mutableStateOf(false) }
            var showLoadErrorPopup by remember { mutableStateOf(false) }

            // Edge callbacks fire when the pager reaches its last or first page, asking the view
            // model to load the adjacent batch.
            pagerState.OnReachedEnd { onRequestNextPage() }
            pagerState.OnReachedStart { onRequestPreviousPage() }

            // While the load-error popup is up, the pager and download row leave the composition.
            // The hoisted pagerState keeps the position for when the popup is dismissed.
            if (showLoadErrorPopup) {
                MediaLoadErrorPopup(
                    onDismiss = { showLoadErrorPopup = false }
                )
            } else {
                // innerPadding makes room for the top bar when it is shown.
                Column(modifier = Modifier.padding(innerPadding)) {
                    // Pages are keyed by mediaId so each page keeps its own state when a batch is
                    // prepended and indexes shift. An index with no item falls back to key 0L.
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxSize(),
                        userScrollEnabled = isScrollEnabled,
                        key = { page -> items.getOrNull(page)?.mediaId ?: 0L },
                    ) { pageIndex ->
                        val isSelected by remember(pageIndex) {
                            // derivedStateOf recomposes a page only when its own selected status
                            // flips, not on every change of currentPage.
                            derivedStateOf { pageIndex == pagerState.currentPage }
                        }
                        // The pager's page count and the items passed here can briefly disagree,
                        // so a missing item renders an empty page instead of failing.
                        val item = items.getOrNull(pageIndex)
                        if (item != null) {
                            // Logs a page view carrying media_id for each page the pager composes,
                            // on top of the screen-level event above.
                            AnalyticsEffectWidget(
                                screenName = CHAT_MEDIA_VIEWER_ROUTE,
                                eventParams = mapOf(
                                    "channel_id" to channelId,
                                    "owner_no" to ownerId,
                                    "channel_type" to channelType,
                                    "media_id" to item.mediaId.toString()
                                )
                            )

                            // A playback error switches the screen to full screen and hides the
                            // system bars before it reports the message, while an image load error
                            // only raises the error popup.
                            MediaItemViewer(
                                item = item,
                                ownerId = ownerId,
                                channelType = channelType,
                                isSelected = isSelected,
                                isFullScreen = isFullScreen,
                                // Toggle full screen mode together with the system bars
                                onClick = {
                                    if (isFullScreen) {
                                        // Leaving full screen brings back the system bars, the top
                                        // bar and the download row together, so the flag and the
                                        // bars stay in step.
                                        isFullScreen = false
                                        windowInsetsController?.showSystemBars()
                                    } else {
                                        // Entering full screen hides the system bars along with
                                        // the top bar and the download row.
                                        isFullScreen = true
                                        windowInsetsController?.hideSystemBars()
                                    }
                                },
                                onLoadError = { showLoadErrorPopup = true },
                                onPlaybackError = {
                                    isFullScreen = true
                                    windowInsetsController?.hideSystemBars()
                                    onShowMessage(StringIds.media_viewer_playback_error)
                                },
                            )
                        }
                    }

                    // The download row exists only outside full screen, so a download can start
                    // only while the bars are visible.
                    if (!isFullScreen) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(80.dp)
                                .align(Alignment.CenterHorizontally)
                                .padding(horizontal = 8.dp),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.Top,
                        ) {
                            IconButton(
                                onClick = {
                                    // Storage permission is only needed up to Android 9
                                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                                        // checkPermission suspends until the user answers, so it
                                        // runs in this composition-bound scope. A result that is
                                        // neither Granted nor ShowRationale does nothing.
                                        coroutineScope.launch {
                                            val permissionResult = permissionHostState.checkPermission(
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                                            )
                                            if (permissionResult == PermissionResult.Granted) {
                                                eventLogger.logEvent(
                                                    CHAT_MEDIA_VIEWER_ROUTE, "click.bottom.download", mapOf(
                                                        "channel_id" to channelId,
                                                        "owner_no" to ownerId,
                                                        "channel_type" to channelType
                                                    )
                                                )
                                                // currentPage is read when the permission result
                                                // arrives, so the item that downloads is the one on
                                                // screen at that moment, which may differ from the
                                                // page that was tapped.
                                                items.getOrNull(pagerState.currentPage)?.let { onDownloadMedia(it) }
                                            } else if (permissionResult == PermissionResult.ShowRationale) {
                                                // Instead of asking again in place, the rationale
                                                // popup offers a route to device settings.
                                                showPermissionRationale = true
                                            }
                                        }
                                    } else {
                                        // Newer API levels skip the permission check and log the
                                        // click straight away.
                                        eventLogger.logEvent(
                                            CHAT_MEDIA_VIEWER_ROUTE, "click.bottom.download", mapOf(
                                                "channel_id" to channelId,
                                                "owner_no" to ownerId,
                                                "channel_type" to channelType
                                            )
                                        )
                                        items.getOrNull(pagerState.currentPage)?.let { onDownloadMedia(it) }
                                    }
                                },
                                modifier = Modifier.align(Alignment.CenterVertically),
                            ) {
                                Icon(
                                    painter = painterResource(DrawableIds.ic_download),
                                    contentDescription = stringResource(StringIds.album_download),
                                )
                            }
                        }
                    }
                }
            }

            // Sits outside the error branch, so the rationale can still show while the load-error
            // popup is up.
            if (showPermissionRationale) {
                RationalePopup(
                    onConfirm = {
                        showPermissionRationale = false
                        onOpenDeviceSettings()
                    },
                    onDismiss = { showPermissionRationale = false }
                )
            }

            // Composed last in the Scaffold content, so the progress indicator draws above the
            // pager and popups whenever isLoading is true.
            LoadingProgress(
                visible = isLoading,
                color = ThemeTokens.colors.progress,
            )
        }
    }
}

@Composable
private fun MediaItemViewer(
    item: MediaItemUiModel,
    ownerId: String,
    channelType: String,
    isSelected: Boolean,
    isFullScreen: Boolean,
    onClick: () -> Unit,
    onLoadError: () -> Unit,
    onPlaybackError: () -> Unit,
) {
    // Picks a viewer from the media type, and every viewer shares the same click handler for
    // toggling full screen.
    when (item.mediaType) {
        // GIFs show through the image viewer (Coil decodes them).
        MediaType.IMAGE, MediaType.GIF -> {
            // isVisible is the inverse of full screen, so the image viewer is told when the
            // screen's chrome is hidden.
            ImageViewer(
                mediaItem = item,
                onItemClick = onClick,
                isSelected = isSelected,
                isVisible = !isFullScreen,
                color = ThemeTokens.colors.background,
                onLoadMediaError = onLoadError,
            )
        }

        MediaType.VIDEO -> {
            // Only the selected page plays, since isPlaying follows isSelected, and the item's
            // albumId is passed as the channel id. onPlay is a no-op here.
            ChatVideoViewItem(
                ownerId = ownerId,
                channelType = channelType,
                key = item.mediaId,
                playbackId = item.playbackId,
                channelId = item.albumId,
                isPlaying = isSelected,
                thumbnailUrl = item.thumbnailUrl,
                onItemClick = onClick,
                onPlay = {},
                onLoadMediaError = onPlaybackError,
            )
        }

    }
}

@Composable
private fun MediaTopAppBar(
    modifier: Modifier = Modifier,
    title: String,
    onBack: () -> Unit,
) {

    // Transparent so the background image or scrim shows behind the title and back icon.
    val topAppBarColors = TopAppBarDefaults.topAppBarColors(
        containerColor = Color.Transparent,
    )

    TopAppBar(
        modifier = modifier,
        title = {
            Text(
                text = title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = ThemeTokens.typography.title.copy(
                    color = ThemeTokens.colors.text
                ),
            )
        },
        navigationIcon = {
            IconButton(
                onClick = onBack,
            ) {
                // The content description is a fixed English string, not a string resource.
                Icon(
                    painter = painterResource(DrawableIds.ic_back),
                    contentDescription = "Back",
                )
            }
        },
        colors = topAppBarColors
    )
}

/** Darkens the screen behind the media while it shows full screen. */
@Composable
private fun FullScreenScrim(modifier: Modifier = Modifier, isVisible: Boolean) {
    // Draws nothing outside full screen. In full screen it fills its modifier's area with solid
    // black.
    if (isVisible) Box(modifier = modifier.background(Color.Black))
}

/** A media that could not be loaded: says so until dismissed. */
@Composable
private fun MediaLoadErrorPopup(onDismiss: () -> Unit) {
    // Tapping outside the dialog and pressing the close button both run onDismiss, which clears
    // the flag that shows this popup.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(text = stringResource(StringIds.media_viewer_close)) } },
        text = { Text(text = stringResource(StringIds.media_viewer_load_error)) },
    )
}
