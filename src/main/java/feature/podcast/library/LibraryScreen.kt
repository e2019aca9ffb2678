/*
 * Shows a podcast library screen whose single switch moves between a paged favorites list and a
 * paged history list. LibraryRoute collects both paging flows and the UI state from the view model
 * and hands them, along with bound callbacks, to LibraryScreen. LibraryScreen uses
 * uiState.isFavorite to choose the active list. It then shows a centered empty message, the
 * episode list or a loading overlay, and sends analytics events tagged with the route of the
 * active tab. The constants at the end supply those routes and the test tags for the switch and
 * lists.
 */
package feature.podcast.library

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import analytics.LocalEventLogger
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import app.analytics.logEvent
import app.podcast.component.PodcastEpisodeItem
import app.podcast.theme.*
import app.resources.R
import app.theme.ZenvarexThemeTokens as AppTheme
import commonui.component.ImageBackgroundScreen
import commonui.component.ZenvarexLoadingProgress
import commonui.component.ZenvarexSwitch
import commonui.component.isEmptyAndRefreshing
import commonui.component.withContentDescription as contentTag
import feature.podcast.uimodel.EpisodeUiModel

/**
 * Podcast library screen: one switch picks between the favorite and the history episode lists.
 */
@Composable
fun LibraryRoute(
    viewModel: LibraryViewModel = hiltViewModel()
) {

    // Both flows are collected on every composition, whichever tab is showing, so switching tabs
    // only swaps between two LazyPagingItems that are already live.
    val historyEpisodes = viewModel.historyEpisodes.collectAsLazyPagingItems()
    val favoriteEpisodes = viewModel.favoriteEpisodes.collectAsLazyPagingItems()
    // Collection pauses while the lifecycle is below STARTED, which is the default for
    // collectAsStateWithLifecycle.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // These are references bound to this viewModel instance, so they stay equal across
    // recompositions.
    val onBack: () -> Unit = viewModel::goBack
    val onClickItem = viewModel::onEpisodeClicked
    // The switch's new checked value is passed straight through, with true standing for the
    // favorites tab.
    val onChangeTab = viewModel::setEditMode

    LibraryScreen(
        favoriteEpisodes = favoriteEpisodes,
        historyEpisodes = historyEpisodes,
        uiState = uiState,
        onClickItem = onClickItem,
        onChangeTab = onChangeTab,
        onBack = onBack
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LibraryScreen(
    favoriteEpisodes: LazyPagingItems<EpisodeUiModel>,
    historyEpisodes: LazyPagingItems<EpisodeUiModel>,
    uiState: LibraryUiState,
    onClickItem: (EpisodeUiModel) -> Unit,
    onChangeTab: (Boolean) -> Unit,
    onBack: () -> Unit
) {
    // Read once per composition so that the remember block below and the click lambdas all share
    // the same logger.
    val tracker = LocalEventLogger.current
    // Logs a page view each time the selected tab changes; the route is reused for the click events.
    val activeTabRoute = remember(uiState.isFavorite) {
        if (uiState.isFavorite) {
            tracker.logEvent(LIBRARY_FAVORITES_PATH, "view")
            LIBRARY_FAVORITES_PATH
        } else {
            tracker.logEvent(LIBRARY_HISTORY_PATH, "view")
            LIBRARY_HISTORY_PATH
        }
    }

    // The pinned behaviour keeps the bar in place while the list scrolls, and its state survives
    // recomposition.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())
    val colors = AppTheme.colors
    // Because remember has no key, the brush keeps the accent colour read on first composition
    // even if the theme's colours change later.
    val gradientBrush = remember {
        Brush.verticalGradient(
            listOf(
                Color.White,
                colors.accent,
            )
        )
    }

    ImageBackgroundScreen(
        imageRes = R.drawable.podcast_home_background,
        contentDescription = "podcast_home_background",
    ) {
        // The transparent container lets the image from ImageBackgroundScreen show behind the bar
        // and the content.
        Scaffold(
            containerColor = Color.Transparent,
            topBar = {
                LibraryTopAppBar(
                    scrollBehavior = scrollBehavior,
                    onBack = {
                        onBack()
                        tracker.logEvent(activeTabRoute, "click.header.back")
                    },
                )
            },
        ) { innerPadding ->
            val activePagingItems = remember(uiState.isFavorite) {
                // The same keyed remember as activeTabRoute means the list and the analytics route
                // always change together when isFavorite flips.
                if (uiState.isFavorite) favoriteEpisodes else historyEpisodes
            }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The checked state mirrors uiState.isFavorite, so the switch position changes
                // only after the view model updates that state.
                ZenvarexSwitch(
                    modifier = Modifier
                        .padding(
                            top = 20.dp,
                            bottom = 28.dp,
                        )
                        .contentTag(LIBRARY_TAB_SWITCH_EVENT),
                    width = 174.dp,
                    height = 32.dp,
                    labelStyle = AppTheme.typography.labelSmall.copy(color = Color.Black),
                    leftLbl = stringResource(R.string.library_switch_start_label),
                    rightLbl = stringResource(R.string.library_switch_end_label),
                    checked = uiState.isFavorite,
                    trackBrush = gradientBrush,
                    onCheckedChange = { isFavorite ->
                        onChangeTab(isFavorite)
                        tracker.logEvent(
                            activeTabRoute,
                            if (isFavorite) "click.view_type.favorite" else "click.view_type.history",
                        )
                    },
                )

                // When this check passes, a per-tab message takes the place of the list and the
                // list is not composed at all.
                if (activePagingItems.isEmptyAndRefreshing()) {
                    Box(modifier = Modifier.fillMaxSize()) {
                        Text(
                            text = stringResource(
                                if (uiState.isFavorite) {
                                    R.string.library_favorite_empty
                                } else {
                                    R.string.library_history_empty
                                }
                            ),
                            modifier = Modifier
                                .padding(20.dp)
                                .alpha(0.5f)
                                .align(Alignment.Center),
                            textAlign = TextAlign.Center,
                            style = AppTheme.typography.body.copy(color = Color.Black),
                        )
                    }
                } else {
                    LazyColumn(
                        modifier = Modifier
                            .padding(horizontal = 20.dp)
                            .contentTag(if (uiState.isFavorite) FAVORITE_LIST else HISTORY_LIST)
                    ) {
                        // Each key joins fetchEpisodeId and keySuffix with a bar, so an id of 42
                        // with a suffix of 3 gives "42|3". LazyColumn throws on duplicate keys, so
                        // this pair must be unique within a list.
                        items(
                            count = activePagingItems.itemCount,
                            key = activePagingItems.itemKey { "${it.fetchEpisodeId()}|${it.keySuffix()}" },
                        ) { index ->
                            val item = activePagingItems[index]
                            // Indexing into LazyPagingItems tells Paging which position was
                            // accessed, which can trigger the next page load. A null result is a
                            // placeholder that has not loaded yet and produces no row.
                            item?.let { model ->
                                PodcastEpisodeItem(
                                    modifier = Modifier.clickable {
                                        // The event is logged before navigation, so the click is
                                        // recorded under the tab that was showing when it
                                        // happened.
                                        tracker.logEvent(
                                            activeTabRoute,
                                            "click.list.episode",
                                            mapOf(
                                                "episode_id" to model.fetchEpisodeId().toString(),
                                                "item_order" to "",
                                            )
                                        )
                                        onClickItem(model)
                                    },
                                    episodeUiModel = model,
                                )
                                // The gap follows each loaded item only, so placeholders take up
                                // no space.
                                Spacer(modifier = Modifier.height(16.dp))
                            }
                        }
                    }
                }
            }

            // This is shown after the Column in the same content block whenever the active list's
            // refresh is Loading, including during a reload of a list that already has items.
            if (activePagingItems.loadState.refresh == LoadState.Loading) {
                ZenvarexLoadingProgress(
                    visible = true,
                    color = AppTheme.colors.progressIndicator,
                )
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun LibraryTopAppBar(
    modifier: Modifier = Modifier,
    scrollBehavior: TopAppBarScrollBehavior,
    onBack: () -> Unit,
) {
    // Both the normal and the scrolled colours are transparent, so the pinned scroll behaviour
    // never paints a bar background over the image.
    val colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent, scrolledContainerColor = Color.Transparent)
    CenterAlignedTopAppBar(
        modifier = modifier,
        title = { Text(text = stringResource(R.string.library_title)) },
        navigationIcon = {
            IconButton(onClick = onBack) {
                Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
        },
        actions = {},
        colors = colors,
        scrollBehavior = scrollBehavior,
    )
}

/**
 * This is applied to the tab switch through the contentTag alias.
 */
const val LIBRARY_TAB_SWITCH_EVENT = "Library And Favourite tab switch"
/**
 * These routes are the first argument of every view and click event, and the choice between them
 * follows isFavorite.
 */
const val LIBRARY_FAVORITES_PATH = "podcast/library_favorite"
const val LIBRARY_HISTORY_PATH = "podcast/library_history"
/**
 * Tags for the LazyColumn, picked by the same isFavorite flag as the active list.
 */
const val FAVORITE_LIST = "Favorite List"
const val HISTORY_LIST = "History List"
