/*
 * Shows the favorite media tab as a three-column paged grid, with a full-screen pager over it, a
 * download popup and a permission host on top. FavoriteRoute holds the view model's paging items,
 * UI state and the index of the opened item, and passes them and view-model callbacks into the
 * stateless FavoriteScreen. A tap outside selection mode reports the tapped index upward, and that
 * index opens MediasPagerScreen, which shares the grid's LazyGridState. The selection-mode header
 * and the bottom download bar both animate from one isSelectMode transition. The download button
 * first asks the shared PermissionHostState; only a Granted result logs the event and starts the
 * download.
 */
package favorite

import android.Manifest
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import analytics.LocalEventLogger
import commonui.component.ImageBackgroundScreen
import commonui.component.AnalyticsEffectWidget as TrackScreenView
import androidx.paging.LoadState
import app.model.DownloadState
import kotlinx.coroutines.launch
import media.ShowDownloadPopup
import app.media.compose.SyncLazyGridScroll
import album.media.MediasPagerScreen
import app.permission.PermissionHost
import app.permission.PermissionHostState
import app.permission.PermissionResult
import app.resources.R
import app.theme.ZenvarexThemeTokens
import feature.media.uimodel.MediaItemUiModel

/** grid 的固定欄數。 */
const val SPAN_COUNT = 3

/** header 與底部 action bar 的動畫時間（毫秒）。 */
const val ANIMATION_DURATION = 200

/**
 * Sentinel for selectedIndex meaning no item is opened; any other value opens the pager once the
 * list has items.
 */
const val NO_SELECTION = -1

/** 收藏標籤 route key。 */
const val ROUTE = "album/favorite"

/**
 * Literal title text shown by the normal (non-selection) top bar.
 */
const val TITLE = "Favorite title"

/** 選取模式時底部 action bar 的展開高度。 */
private val EXPANDED_HEIGHT = 64.dp

/** 非選取模式時底部 action bar 的收合高度。 */
private val COLLAPSED_HEIGHT = 0.dp

/**
 * 收藏 Tab 主畫面 Composable。
 */
@Composable
fun FavoriteRoute(
    viewModel: FavoriteViewModel = hiltViewModel(),
    permissionHost: PermissionHostState = remember { PermissionHostState() },
) {
    // Indexing LazyPagingItems is what triggers page loads, and itemCount is snapshot state, so
    // the derived pager visibility below updates as pages arrive.
    val pagingItems = viewModel.pagingMedias.collectAsLazyPagingItems()
    // Lifecycle-aware collection stops reading uiState while the screen is below STARTED.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Saveable, so an opened item survives recreation; if the restored list is still empty the
    // pager stays hidden until items load, then opens at the saved index.
    var selectedIndex by rememberSaveable { mutableIntStateOf(NO_SELECTION) }
    // 有選取的媒體且清單不為空時才顯示大圖瀏覽器
    val isPagerVisible by remember {
        // Both inputs are snapshot state, so this recomputes on a tap or on a count change, e.g.
        // selectedIndex 4 with itemCount 0 stays hidden until the first page loads.
        derivedStateOf { selectedIndex != NO_SELECTION && pagingItems.itemCount > 0 }
    }
    // Holds the latest event from downloadEventFlow; a non-null value keeps the download popup
    // composed.
    var downloadItem by remember { mutableStateOf<DownloadState?>(null) }
    val gridState = rememberLazyGridState()

    // One shared gridState is handed down so the grid and the pager below act on the same scroll
    // state.
    FavoriteScreen(
        gridState = gridState,
        downloadPermissionHost = permissionHost,
        uiState = uiState,
        pagingItems = pagingItems,
        onSelectItem = viewModel::selectItem,
        onSelectedIndexChanged = { index ->
            selectedIndex = index
        },
        onBack = viewModel::goBack,
        onSetOrder = viewModel::setSelectMode,
        onDownload = viewModel::download,
        onGoToSetting = viewModel::openAppSettings,
        onClearSelectItems = viewModel::clearSelectItems,
        onShownTop = viewModel::clearUiFlags,
    )

    // The pager is composed only while visible, so its state is created fresh each time an item is
    // opened.
    if (isPagerVisible) {
        // initialPage is read only when this state is first created, which is why reopening at a
        // different index works: the state is discarded whenever the pager leaves composition;
        // pageCount is a lambda so newly loaded pages extend the pager.
        val pagerState =
            rememberPagerState(
                initialPage = selectedIndex,
                pageCount = { pagingItems.itemCount },
            )
        // Receives the same gridState instance the grid uses, so whatever SyncLazyGridScroll does
        // applies to the visible grid.
        pagerState.SyncLazyGridScroll(gridState)
        MediasPagerScreen(
            permissionHost,
            pagingItems,
            uiState.isDownloadable,
            viewModel::showGenericError,
            viewModel::openAppSettings,
            viewModel::downloadItem,
            viewModel::toggleLike,
            pagerState,
            {
                // Runs when MediasPagerScreen calls its last callback: pending changes go to the
                // view model first, then resetting the index hides the pager via isPagerVisible.
                viewModel.applyPendingSelection()
                selectedIndex = NO_SELECTION
            },
        )
    }

    // One popup per non-null event; its retry and both reset callbacks go straight to the view
    // model.
    downloadItem?.let { item ->
        ShowDownloadPopup(
            item,
            viewModel::retryDownload,
            viewModel::reset,
            viewModel::reset,
        )
    }

    // Hosts the permission state shared by the grid's download button and the pager, so both
    // requests go through this one host.
    PermissionHost(permissionHost)

    // Keyed on Unit, so collection starts once and lasts as long as FavoriteRoute stays composed.
    LaunchedEffect(Unit) {
        viewModel.downloadEventFlow.collect { item ->
            downloadItem = item
        }
    }
}

/**
 * 收藏 Tab 的純 UI 版本。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FavoriteScreen(
    gridState: LazyGridState = rememberLazyGridState(),
    downloadPermissionHost: PermissionHostState,
    uiState: FavoriteUiState,
    pagingItems: LazyPagingItems<MediaItemUiModel>,
    onSelectItem: (MediaItemUiModel) -> Unit,
    onSelectedIndexChanged: (Int) -> Unit,
    onBack: () -> Unit,
    onSetOrder: (Boolean) -> Unit,
    onDownload: () -> Unit,
    onGoToSetting: () -> Unit,
    onClearSelectItems: () -> Unit,
    onShownTop: () -> Unit,
) {
    // Needed because checkPermission is a suspend call launched from a click handler.
    val scope = rememberCoroutineScope()
    // Enter-always: the top bar hides on upward scroll and reappears on any downward scroll,
    // driven by the Scaffold's nestedScroll connection.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(rememberTopAppBarState())
    val colors = ZenvarexThemeTokens.colors
    val eventLogger = LocalEventLogger.current

    // 重新載入完成後，依狀態將 grid 捲回頂端
    LaunchedEffect(pagingItems.loadState) {
        // Re-runs each time loadState changes, using the uiState captured at launch; a change to
        // isShowTop alone does not restart it.
        if (uiState.isShowTop && pagingItems.loadState.refresh is LoadState.NotLoading) {
            // Jumps only after refresh is NotLoading, so the grid scrolls over the reloaded list
            // rather than the old one.
            gridState.scrollToItem(0)
            // Reported through onShownTop, which FavoriteRoute wires to clearUiFlags.
            onShownTop()
        }
    }

    TrackScreenView(ROUTE)

    ImageBackgroundScreen(
        imageRes = R.drawable.album_background,
        contentDescription = "album_sections_background",
    ) {
        // Saveable so selection mode survives recreation; only the Check button sets it true and
        // only the header's Close button sets it false.
        var isSelectMode by rememberSaveable { mutableStateOf(false) }
        // One transition drives both animations, so the header fade and the bar growth start and
        // end together over ANIMATION_DURATION.
        val transition = updateTransition(targetState = isSelectMode, label = "transition")
        val headerAlpha by transition.animateFloat(
            transitionSpec = { tween(durationMillis = ANIMATION_DURATION) },
            label = "header_alpha",
        ) { selectMode ->
            if (selectMode) 1f else 0f
        }
        // Grows the bottom bar from COLLAPSED_HEIGHT (0.dp) to EXPANDED_HEIGHT (64.dp) on entering
        // selection mode, and back on leaving.
        val bottomHeight by transition.animateDp(
            transitionSpec = { tween(durationMillis = ANIMATION_DURATION) },
            label = "bottom_height",
        ) { selectMode ->
            if (selectMode) EXPANDED_HEIGHT else COLLAPSED_HEIGHT
        }

        Scaffold(
            modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
            topBar = {
                var isAscending by rememberSaveable { mutableStateOf(false) }
                Box {
                    // Checkbox state is local and saveable; each change is forwarded through
                    // onSetOrder, and the view model is not told the starting false value.
                    TopAppBar(
                        title = { Text(text = TITLE) },
                        navigationIcon = {
                            IconButton(onClick = onBack) {
                                Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                            }
                        },
                        actions = {
                            Checkbox(
                                checked = isAscending,
                                onCheckedChange = { checked ->
                                    isAscending = checked
                                    onSetOrder(checked)
                                },
                            )
                            IconButton(onClick = { isSelectMode = true }) {
                                Icon(imageVector = Icons.Default.Check, contentDescription = null)
                            }
                        },
                        scrollBehavior = scrollBehavior,
                    )
                    // 選取模式的標頭，隨 transition 淡入淡出
                    if (headerAlpha > 0f) {
                        // Drawn on top of the normal bar inside the Box; it has no scrollBehavior,
                        // so it does not collapse with the bar beneath, and while alpha is above
                        // zero, even mid fade-out, it still takes taps.
                        TopAppBar(
                            title = { Text(text = uiState.countSelectionItems.toString()) },
                            modifier = Modifier.alpha(headerAlpha),
                            navigationIcon = {
                                IconButton(
                                    onClick = {
                                        onClearSelectItems()
                                        isSelectMode = false
                                    },
                                ) {
                                    Icon(imageVector = Icons.Default.Close, contentDescription = null)
                                }
                            },
                        )
                    }
                }
            },
            containerColor = Color.Transparent,
        ) { paddingValues ->
            var showRationale by remember { mutableStateOf(false) }
            Column(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .padding(paddingValues),
            ) {
                // itemCount is 0 before the first page arrives too, so this text also shows during
                // the initial load; weight(1f) keeps the bottom bar pinned below.
                if (pagingItems.itemCount == 0) {
                    EmptyState(modifier = Modifier.weight(1f))
                } else {
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(SPAN_COUNT),
                        modifier = Modifier.weight(1f),
                        state = gridState,
                    ) {
                        // Items are addressed by position only, so a tapped index is the same
                        // index the pager opens at.
                        items(count = pagingItems.itemCount) { index ->
                            val item = pagingItems[index]
                            Box(
                                modifier =
                                    Modifier
                                        .aspectRatio(1f)
                                        .background(colors.gray)
                                        .clickable {
                                            // In selection mode a tap edits the selection;
                                            // otherwise it opens the pager at that position.
                                            if (isSelectMode) {
                                                // pagingItems[index] can be null for a
                                                // not-yet-loaded placeholder, and such taps are
                                                // ignored.
                                                item?.let(onSelectItem)
                                            } else {
                                                onSelectedIndexChanged(index)
                                            }
                                        },
                            )
                        }
                    }
                }
                // The bar is always composed; only its height animates with selection mode.
                Box(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(bottomHeight),
                ) {
                    IconButton(
                        onClick = {
                            scope.launch {
                                // Suspends until the shared host returns a result for the storage
                                // write permission.
                                val result =
                                    downloadPermissionHost.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                // Results other than Granted or ShowRationale do nothing here;
                                // with 5 selected items the event sends list_num "5".
                                if (result == PermissionResult.Granted) {
                                    eventLogger.logEvent(
                                        ROUTE,
                                        "click.bottom.download",
                                        mapOf("list_num" to uiState.countSelectionItems.toString()),
                                    )
                                    onDownload()
                                } else if (result == PermissionResult.ShowRationale) {
                                    showRationale = true
                                }
                            }
                        },
                        modifier = Modifier.align(Alignment.Center),
                    ) {
                        Icon(imageVector = Icons.Default.KeyboardArrowDown, contentDescription = null)
                    }
                }
            }
            // showRationale uses plain remember, so an open dialog is dropped on recreation; both
            // dismissing and confirming clear it, and confirming also opens app settings.
            if (showRationale) {
                AlertDialog(
                    onDismissRequest = { showRationale = false },
                    confirmButton = {
                        IconButton(
                            onClick = {
                                showRationale = false
                                onGoToSetting()
                            },
                        ) {
                            Icon(imageVector = Icons.Default.Settings, contentDescription = null)
                        }
                    },
                )
            }
        }
    }
}

/**
 * Centered placeholder text in the theme's gray, shown whenever the grid has no items.
 */
@Composable
private fun EmptyState(modifier: Modifier = Modifier) {
    Box(
        modifier =
            modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp),
    ) {
        Text(
            text = stringResource(R.string.favorite_empty),
            modifier = Modifier.align(Alignment.Center),
            style = ZenvarexThemeTokens.typography.bodyMedium1.copy(color = ZenvarexThemeTokens.colors.gray),
        )
    }
}
