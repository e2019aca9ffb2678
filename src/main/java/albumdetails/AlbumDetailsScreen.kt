/*
 * Shows an album's media as a paged three-column grid, with a selection mode, a full-screen pager
 * viewer and a download action that first checks storage permission. AlbumDetailsRoute collects
 * the paging data, UI state, selected ids and download results from the view model and passes
 * them, with callbacks, to AlbumDetailsScreen. The screen owns the selection-mode flag and the
 * animations it drives. The top bar and the content both read that flag and change it through
 * onShowingChange, so turning it on fades in the selection bar and raises the download bar
 * together. A saved index other than NO_SELECTION opens the pager over the grid, and closing the
 * pager resets the index.
 */
package albumdetails

import android.Manifest
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import commonui.component.AnalyticsEffectWidget
import commonui.component.ImageBackgroundScreen
import androidx.paging.LoadState
import app.model.DownloadState
import app.inapp.notification.InAppNotiConsumer
import kotlinx.coroutines.launch
import analytics.LocalEventLogger
import app.media.compose.SyncLazyGridScroll
import media.ShowDownloadPopup
import album.media.MediasPagerScreen
import app.notification.NotificationItem
import app.permission.PermissionHost
import app.permission.PermissionHostState
import app.permission.PermissionResult
import app.resources.R
import app.theme.ZenvarexThemeTokens
import feature.media.uimodel.MediaItemUiModel
import app.analytics.EventLogger as AnalyticsEventLogger
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Icon
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import app.media.compose.AlbumDetailsTopAppBar
import app.media.compose.SelectionTopAppBar
import app.media.compose.mediaThumbnailItem
import app.theme.ZenvarexColors
import commonui.component.RationaleMediaPopup

private const val GRID_COLUMNS = 3

/**
 * Height the download bar animates to while selection mode is on; EXPANDED_HEIGHT of zero hides it
 * when the mode is off.
 */
private val COLLAPSED_HEIGHT = 64.dp

private val EXPANDED_HEIGHT = 0.dp

/**
 * Milliseconds shared by the alpha and height tweens, so the header fade and the bar movement
 * finish together.
 */
private const val ANIMATION_DURATION = 200

/**
 * Sentinel for selectedIndex meaning no pager is open; grid indices start at 0, so -1 never
 * matches a real item.
 */
private const val NO_SELECTION = -1

/**
 * Route key sent with the screen-view analytics effect and with each click event logged here.
 */
private const val ALBUM_END_ROUTE = "album/album_end"

const val ALBUM_DETAIL_TITLE = "Album detail"

const val DOWNLOAD_SELECTED_LABEL = "Download selected media"

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlbumDetailsScreen(
    lazyGridState: LazyGridState = rememberLazyGridState(),
    permissionHostState: PermissionHostState,
    uiState: AlbumDetailsUiState,
    mediaItems: LazyPagingItems<MediaItemUiModel>,
    selectedIds: List<Long>,
    onMediaSelect: (MediaItemUiModel) -> Unit,
    onSelectedIndexChanged: (Int) -> Unit,
    onRetry: () -> Unit,
    onEditModeChange: (Boolean) -> Unit,
    onDownloadClick: () -> Unit,
    onGoToSetting: () -> Unit,
    onClearSelection: () -> Unit,
    onShowTop: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // With enterAlways the bar hides as content scrolls down and comes back on any upward scroll;
    // the Scaffold's nestedScroll modifier carries the grid's scroll deltas to it.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(rememberTopAppBarState())
    val colors = ZenvarexThemeTokens.colors
    val eventLogger = LocalEventLogger.current

    // Scrolls back to the first item once loading has finished and the state asks for it.
    LaunchedEffect(mediaItems.loadState) {
        // The effect restarts on each load-state change, but it jumps to item 0 only once refresh
        // has finished and isShowTop is set; onShowTop then goes to the view model, so later
        // load-state changes don't jump again.
        if (uiState.isShowTop && mediaItems.loadState.refresh is LoadState.NotLoading) {
            lazyGridState.scrollToItem(0)
            onShowTop()
        }
    }

    // Logs the screen view with the album id as a string parameter.
    AnalyticsEffectWidget(ALBUM_END_ROUTE, mapOf("album_id" to uiState.albumId.toString()))

    ImageBackgroundScreen(
        imageRes = R.drawable.album_background,
        contentDescription = "album_sections_background",
    ) {
        // Selection mode is kept with rememberSaveable, so it survives configuration changes; the
        // selected ids themselves come from the view model.
        var isShowing by rememberSaveable { mutableStateOf(false) }
        // One transition drives both values, so they stay in step: switching false to true moves
        // alpha from 0 to 1 and the bar from 0dp to 64dp over 200 ms.
        val transition = updateTransition(targetState = isShowing, label = "transition")
        val alpha by transition.animateFloat(
            transitionSpec = { tween(durationMillis = ANIMATION_DURATION) },
            label = "header_alpha",
        ) { state ->
            if (state) 1f else 0f
        }
        val offset by transition.animateDp(
            transitionSpec = { tween(durationMillis = ANIMATION_DURATION) },
            label = "bottom_height",
        ) { state ->
            if (state) COLLAPSED_HEIGHT else EXPANDED_HEIGHT
        }

        Scaffold(
            modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
            topBar = {
                AlbumDetailsTopBar(
                    scrollBehavior = scrollBehavior,
                    uiState = uiState,
                    mediaItems = mediaItems,
                    eventLogger = eventLogger,
                    isShowing = isShowing,
                    alpha = alpha,
                    onBack = onRetry,
                    onOrderChange = onEditModeChange,
                    onShowingChange = { isShowing = it },
                    onClearSelection = onClearSelection,
                )
            },
            containerColor = Color.Transparent,
        ) { paddingValues ->
            var showPermissionRationale by remember { mutableStateOf(false) }
            // The rationale flag uses plain remember, so an open rationale popup is not restored
            // after recreation.
            AlbumDetailsContent(
                paddingValues = paddingValues,
                lazyGridState = lazyGridState,
                mediaItems = mediaItems,
                colors = colors,
                selectedIds = selectedIds,
                isShowing = isShowing,
                bottomHeight = offset,
                showPermissionRationale = showPermissionRationale,
                onShowingChange = { isShowing = it },
                onMediaSelect = onMediaSelect,
                onSelectedIndexChanged = onSelectedIndexChanged,
                onGoToSetting = onGoToSetting,
                onDismissPermissionRationale = { showPermissionRationale = false },
                emptyContent = { EmptyState() },
                onDownloadClick = {
                    scope.launch {
                        // checkPermission suspends, so it runs in the composition's coroutine
                        // scope; a rationale result only raises the popup flag, and any other
                        // result besides Granted does nothing here.
                        when (permissionHostState.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            PermissionResult.Granted -> {
                                // selectedIds.toString() uses Kotlin's list format, so ids 5 and 9
                                // are logged as "[5, 9]", next to the selection count from
                                // uiState.
                                eventLogger.logEvent(
                                    ALBUM_END_ROUTE,
                                    "click.bottom.download",
                                    mapOf(
                                        "album_id" to uiState.albumId.toString(),
                                        "list_num" to uiState.countSelectionItems.toString(),
                                        "select_value_list" to selectedIds.toString(),
                                    ),
                                )
                                onDownloadClick()
                            }

                            PermissionResult.ShowRationale -> {
                                showPermissionRationale = true
                            }

                            else -> Unit
                        }
                    }
                },
            )
        }
    }
}

@Composable
private fun EmptyState(modifier: Modifier = Modifier) {
    // Centers the empty-state message, with 20dp side padding so long text wraps inside the screen
    // edges.
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp),
    ) {
        Text(
            modifier = Modifier.align(Alignment.Center),
            text = stringResource(R.string.empty_state_message),
            style = ZenvarexThemeTokens.typography.bodyMedium1.copy(color = ZenvarexThemeTokens.colors.bodyText),
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Wires the view model to the screen and puts the pager, the download popup and the permission
 * host on top of it; it keeps the selected index and the last download result as local state.
 */
@Composable
fun AlbumDetailsRoute(
    viewModel: AlbumDetailsViewModel = hiltViewModel(),
    permissionHostState: PermissionHostState = remember { PermissionHostState() },
) {
    val mediaPaging = viewModel.mediaPagingFlow.collectAsLazyPagingItems()
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Saved across recreation, so a pager opened at an index reopens at that page.
    var selectedIndex by rememberSaveable { mutableIntStateOf(NO_SELECTION) }
    // derivedStateOf recomputes only when selectedIndex or itemCount changes; needing itemCount >
    // 0 keeps the pager closed when a saved index points into a list that is still empty.
    val isShowingSelection by remember {
        derivedStateOf { selectedIndex != NO_SELECTION && mediaPaging.itemCount > 0 }
    }
    // Null means no popup; the collector at the end of this function fills it.
    var downloadResult by remember { mutableStateOf<DownloadState?>(null) }

    val gridState = rememberLazyGridState()
    val mediaIds by viewModel.mediaIds.collectAsStateWithLifecycle()

    // System back calls goBack(true), the same call the top bar's back action makes.
    BackHandler {
        viewModel.goBack(true)
    }

    // Only album notifications go to the view model, and its Boolean result is returned; every
    // other kind returns false.
    InAppNotiConsumer { notification ->
        if (notification is NotificationItem.Album) viewModel.handleNotification(notification) else false
    }

    AlbumDetailsScreen(
        lazyGridState = gridState,
        permissionHostState = permissionHostState,
        uiState = uiState,
        mediaItems = mediaPaging,
        selectedIds = mediaIds,
        onMediaSelect = viewModel::selectItem,
        onSelectedIndexChanged = { selectedIndex = it },
        onRetry = { viewModel.goBack(true) },
        onEditModeChange = viewModel::setEditMode,
        onDownloadClick = viewModel::download,
        onGoToSetting = viewModel::openAppSettings,
        onClearSelection = viewModel::clearSelectedMedias,
        onShowTop = viewModel::hideLoading
    )

    if (isShowingSelection) {
        // The pager opens at the tapped index and takes its page count from the live itemCount, so
        // pages loaded later become swipeable; SyncLazyGridScroll gets the same grid state the
        // screen uses.
        val pagerState = rememberPagerState(initialPage = selectedIndex) { mediaPaging.itemCount }
        pagerState.SyncLazyGridScroll(gridState)
        MediasPagerScreen(
            permissionHostState,
            mediaPaging,
            uiState.isDownloadable,
            viewModel::showGuideMessage,
            viewModel::openAppSettings,
            viewModel::downloadMedia,
            viewModel::toggleLikeMedia,
            pagerState,
        ) {
            // Closing the viewer resets the index, which makes isShowingSelection false and takes
            // the pager out of composition.
            selectedIndex = NO_SELECTION
        }
    }

    // The popup stays while a result is held and is replaced each time the flow emits a new one.
    downloadResult?.let { state ->
        ShowDownloadPopup(
            state,
            viewModel::retryFailedDownloads,
            viewModel::cancelDownload,
            viewModel::cancelDownload,
        )
    }

    // Given the same state object whose checkPermission the screen and the pager call.
    PermissionHost(permissionHostState)

    // Keyed on Unit, so the collection starts once and runs for as long as this route stays
    // composed.
    LaunchedEffect(Unit) {
        viewModel.downloadResults.collect { result ->
            downloadResult = result
        }
    }
}

/**
 * The album's top bar; in selection mode the selection bar (count, cancel) fades in over it. The
 * sort action passes the new order on.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AlbumDetailsTopBar(
    scrollBehavior: TopAppBarScrollBehavior,
    uiState: AlbumDetailsUiState,
    mediaItems: LazyPagingItems<MediaItemUiModel>,
    eventLogger: AnalyticsEventLogger,
    isShowing: Boolean,
    alpha: Float,
    onBack: () -> Unit,
    onOrderChange: (Boolean) -> Unit,
    onShowingChange: (Boolean) -> Unit,
    onClearSelection: () -> Unit,
) {
    Box {
        // Select logs the number of items loaded so far, then turns selection mode on through the
        // shared flag.
        AlbumDetailsTopAppBar(
            scrollBehavior = scrollBehavior,
            title = uiState.title,
            isSelectionMode = isShowing,
            isAscending = uiState.isOrderAsc,
            onGoBack = onBack,
            onSort = onOrderChange,
            onSelect = {
                eventLogger.logEvent(ALBUM_END_ROUTE, "click.top.select", mapOf("list_num" to mediaItems.itemCount.toString()))
                onShowingChange(true)
            },
        )
        // The selection bar is composed only while alpha is above zero, so it leaves composition
        // once fully faded out; during the fade it is drawn over the album bar because it comes
        // later in the Box. Cancel clears the view model's selection before leaving the mode.
        if (alpha > 0f) {
            SelectionTopAppBar(
                modifier = Modifier.alpha(alpha),
                title = stringResource(R.string.album_select_count, uiState.countSelectionItems),
                onGoBack = onBack,
                onCancel = {
                    onClearSelection()
                    onShowingChange(false)
                },
            )
        }
    }
}

/**
 * The paged grid of the album's media. A tap opens the viewer, or in selection mode selects; the
 * download bar rises from the bottom in selection mode.
 */
@Composable
private fun AlbumDetailsContent(
    paddingValues: PaddingValues,
    lazyGridState: LazyGridState = rememberLazyGridState(),
    mediaItems: LazyPagingItems<MediaItemUiModel>,
    colors: ZenvarexColors,
    selectedIds: List<Long>,
    isShowing: Boolean,
    bottomHeight: Dp,
    showPermissionRationale: Boolean,
    onShowingChange: (Boolean) -> Unit,
    onMediaSelect: (MediaItemUiModel) -> Unit,
    onSelectedIndexChanged: (Int) -> Unit,
    onGoToSetting: () -> Unit,
    onDismissPermissionRationale: () -> Unit,
    emptyContent: @Composable () -> Unit,
    onDownloadClick: () -> Unit,
) {
    // Grid or empty view takes weight(1f), so the download bar below them gets exactly its
    // animated height; at 0dp it stays composed but takes no space.
    Column(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
        // A zero itemCount also holds before the first page arrives, so the empty message can
        // appear while loading.
        if (mediaItems.itemCount == 0) {
            Box(modifier = Modifier.weight(1f)) { emptyContent() }
        } else {
            LazyVerticalGrid(
                columns = GridCells.Fixed(GRID_COLUMNS),
                modifier = Modifier.weight(1f),
                state = lazyGridState,
            ) {
                // In selection mode a tap selects the item; outside it the tap passes the index
                // up, and tapping the third thumbnail sets selectedIndex to 2, which opens the
                // pager there.
                mediaThumbnailItem(mediaItems, selectedIds.size.toLong()) { index, item ->
                    if (isShowing) onMediaSelect(item) else onSelectedIndexChanged(index)
                }
            }
        }
        // The bar's height follows the animated offset from AlbumDetailsScreen, so it rises from
        // 0dp to 64dp as selection mode turns on.
        Box(modifier = Modifier.fillMaxWidth().height(bottomHeight).background(colors.surface)) {
            TextButton(onClick = onDownloadClick, modifier = Modifier.align(Alignment.Center)) {
                Icon(painterResource(R.drawable.album_ic_download), contentDescription = null, tint = Color.Unspecified)
                Text(stringResource(R.string.album_download), color = colors.textPrimary)
            }
        }
    }
    // Confirm closes the popup before opening the app settings; dismiss only clears the flag.
    if (showPermissionRationale) {
        RationaleMediaPopup(
            onConfirm = {
                onDismissPermissionRationale()
                onGoToSetting()
            },
            onDismiss = onDismissPermissionRationale,
        )
    }
}
