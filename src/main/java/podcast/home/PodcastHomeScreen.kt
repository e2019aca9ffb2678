/*
 * Renders the podcast home screen, which switches between a paged series list and a paged episode
 * list. PodcastRoute collects both paging flows and the UI state from PodcastHomeViewModel and
 * passes them to PodcastHomeScreen. It also hands over the view model's methods as callbacks.
 * PodcastHomeScreen draws a transparent Scaffold over a background image, with a top bar, a
 * series/episode switch and animated tab content. Every user action is logged through the event
 * logger before or after its callback runs. The two top bar scroll behaviors share one state
 * object, so how far the bar has collapsed carries over from one tab to the other.
 */
package podcast.home

import analytics.LocalEventLogger
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.animate
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.ui.tooling.preview.Preview
import app.analytics.logEvent
import app.podcast.theme.*
import app.resources.R
import app.theme.ZenvarexTheme as PreviewTheme
import app.theme.ZenvarexThemeTokens as AppTheme
import commonui.component.AnalyticsEffectWidget as TrackScreenView
import commonui.component.FilterOption as ArtistsCategory
import commonui.component.ImageBackgroundScreen
import commonui.component.NeedSubscribeDialog
import commonui.component.ZenvarexIconButton as SimpleIconButton
import commonui.component.ZenvarexLoadingProgress
import commonui.component.ZenvarexSwitch
import commonui.component.withContentDescription as semanticDescription
import feature.podcast.uimodel.EpisodeUiModel
import feature.podcast.uimodel.SeriesUiModel

/**
 * The two routes serve as analytics screen names and as the content key that tells which tab is
 * showing. The string constants below are semantics descriptions attached with
 * semanticDescription.
 */
const val seriesListRoute = "podcast/series_list"
const val episodeListRoute = "podcast/episode_list"
const val podcastHomeTitle = "Podcast home title"
const val searchEpisodesHint = "Search for episodes"
const val openLibraryLabel = "Open library"
const val backToHomeLabel = "Back to home screen"
const val seriesEpisodeSwitch = "Series and Episode Switch"

/**
 * Stateless screen: it reads everything from uiState and the two paging lists, and reports every
 * interaction upward through the callbacks. The only local state it keeps is the top app bar's
 * scroll state and a remembered gradient.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PodcastHomeScreen(
    uiState: PodcastHomeUiState,
    series: LazyPagingItems<SeriesUiModel>,
    episodes: LazyPagingItems<EpisodeUiModel>,
    onClickArtist: (ArtistsCategory) -> Unit,
    onClickEpisode: (EpisodeUiModel) -> Unit,
    loadingEpisodeFinish: () -> Unit,
    onOpenLibrary: () -> Unit,
    onDismissDialog: () -> Unit,
    onGoBack: () -> Unit,
    onSearch: () -> Unit,
    onSubscribe: () -> Unit,
    onOpenSeries: (Long) -> Unit,
    onSelectSeries: (Boolean) -> Unit,
    loadSeries: () -> Unit
) {
    val eventLogger = LocalEventLogger.current
    val horizontalScrollState = rememberTopAppBarState()
    // Both behaviors wrap horizontalScrollState, so an offset built up under enterAlways is still
    // there when the pinned behavior takes over.
    val enterAlwaysScrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(horizontalScrollState)
    val pinnedScrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(horizontalScrollState)
    val appColors = AppTheme.colors
    // The gradient is remembered without keys, so it is built from the colors read on first
    // composition and reused after that.
    val switchBackground = remember {
        Brush.verticalGradient(listOf(Color.White, appColors.backgroundAccent))
    }
    // This runs again each time the tab flag changes, but it only animates when the series tab
    // becomes selected. Switching to episodes leaves the offset as it was.
    LaunchedEffect(uiState.isSeriesTabSelected) {
        if (uiState.isSeriesTabSelected) {
            // Bring a collapsed top app bar back into view on the series tab
            animate(
                initialValue = horizontalScrollState.heightOffset,
                targetValue = 0f
            ) { value, _ ->
                horizontalScrollState.heightOffset = value
            }
        }
    }

    // The key is recomputed only when the tab flag changes. For example, when isSeriesTabSelected
    // is true, header clicks are logged under "podcast/series_list", otherwise under
    // "podcast/episode_list".
    val contentKey = remember(uiState.isSeriesTabSelected) {
        when {
            uiState.isSeriesTabSelected -> seriesListRoute
            else -> episodeListRoute
        }
    }

    ImageBackgroundScreen(
        imageRes = R.drawable.podcast_home_background,
        contentDescription = "podcast_home_background"
    ) {
        // Nested scrolling is connected only on the episode tab. On the series tab, list scrolls
        // never reach the bar, which stays pinned.
        Scaffold(
            modifier = if (!uiState.isSeriesTabSelected) {
                Modifier.nestedScroll(enterAlwaysScrollBehavior.nestedScrollConnection)
            } else {
                Modifier
            },
            topBar = {
                PodcastTopAppBar(
                    modifier = Modifier.semanticDescription(podcastHomeTitle),
                    scrollBehavior = if (uiState.isSeriesTabSelected) pinnedScrollBehavior else enterAlwaysScrollBehavior,
                    onBack = {
                        onGoBack()
                        eventLogger.logEvent(contentKey, "click.header.back")
                    },
                    onSearch = {
                        onSearch()
                        eventLogger.logEvent(contentKey, "click.header.search")
                    },
                    onLibrary = {
                        onOpenLibrary()
                        eventLogger.logEvent(contentKey, "click.header.library")
                    }
                )
            },
            containerColor = Color.Transparent
        ) { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The event name is chosen from the tab that is active before the change. If
                // series is currently selected, the click is logged as "click.view_type.episodes",
                // because the user is leaving series. The event is logged before onSelectSeries
                // updates the state.
                ZenvarexSwitch(
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .semanticDescription(seriesEpisodeSwitch),
                    checked = uiState.isSeriesTabSelected,
                    width = 174.dp,
                    height = 32.dp,
                    trackBrush = switchBackground,
                    labelStyle = AppTheme.typography.labelSmall.copy(color = Color.Black),
                    leftLbl = stringResource(R.string.d6),
                    rightLbl = stringResource(R.string.c6),
                    onCheckedChange = { isSeries ->
                        eventLogger.logEvent(
                            contentKey,
                            if (uiState.isSeriesTabSelected) {
                                "click.view_type.episodes"
                            } else {
                                "click.view_type.series"
                            }
                        )
                        onSelectSeries(isSeries)
                    }
                )

                // The content animates whenever the tab flag flips. Each branch calls
                // TrackScreenView with its own route, so a screen view is recorded for whichever
                // list is showing.
                AnimatedContent(
                    targetState = uiState.isSeriesTabSelected,
                    label = "podcast_tab_content"
                ) { showSeries ->
                    if (showSeries) {
                        Column {
                            TrackScreenView(seriesListRoute)
                            Spacer(Modifier.height(28.dp))
                            // Series clicks log the series id first and then open the series by
                            // that same id. loadSeries is passed through unchanged.
                            SeriesTab(
                                pagingSeriesItems = series,
                                onSeriesItemClick = { seriesUiModel ->
                                    eventLogger.logEvent(
                                        seriesListRoute,
                                        "click.list.series",
                                        mapOf(
                                            "series_id" to seriesUiModel.id.toString(),
                                            "item_order" to ""
                                        )
                                    )
                                    onOpenSeries(seriesUiModel.id)
                                },
                                loadSeries = loadSeries
                            )
                        }
                    } else {
                        Column {
                            TrackScreenView(episodeListRoute)
                            Spacer(Modifier.height(24.dp))
                            // The filter chips come from uiState.artistsCategory. Selecting a chip
                            // logs the event and then forwards the category to onClickArtist.
                            EpisodeTab(
                                episodes = episodes,
                                filters = uiState.artistsCategory,
                                onFilterSelected = { category ->
                                    eventLogger.logEvent(
                                        episodeListRoute,
                                        "click.artist_filter.artist_filter",
                                        mapOf(
                                            "owner_id" to if (category is ArtistsCategory.Artist) {
                                                // Only an ArtistsCategory.Artist has an id to
                                                // report. Any other category is logged with the
                                                // literal "NULL" as owner_id.
                                                category.artistId.toString()
                                            } else {
                                                "NULL"
                                            }
                                        )
                                    )
                                    onClickArtist(category)
                                },
                                onEpisodeClick = { episode ->
                                    eventLogger.logEvent(
                                        episodeListRoute,
                                        "click.list.episode",
                                        mapOf(
                                            "episode_id" to episode.episodeId.toString(),
                                            "item_order" to ""
                                        )
                                    )
                                    onClickEpisode(episode)
                                },
                                loadingEpisodeFinish = loadingEpisodeFinish
                            )
                        }
                    }
                }
            }

            // Block the screen while either list refreshes or the tags load
            if (series.loadState.refresh == LoadState.Loading ||
                episodes.loadState.refresh == LoadState.Loading ||
                uiState.isLoadingTags
            ) {
                // Both paging lists are checked whatever tab is showing, so a refresh of the
                // hidden list also shows this indicator.
                ZenvarexLoadingProgress(
                    visible = true,
                    color = AppTheme.colors.loadingIndicator
                )
            }
            // The dialog appears only while dialogState equals the SubscriptionDialog instance.
            // Subscribing runs onSubscribe and then onDismissDialog, so the dialog closes after
            // either choice.
            if (uiState.dialogState == DialogType.SubscriptionDialog.INSTANCE) {
                NeedSubscribeDialog(
                    onSubscribe = {
                        onSubscribe()
                        onDismissDialog()
                    },
                    onDismiss = { onDismissDialog() },
                    logExtras = emptyMap()
                )
            }
        }
    }
}

/**
 * Entry point that gets the view model from Hilt and connects each of its methods to the matching
 * screen callback. For example, the screen's loadSeries calls refreshSeries and onSelectSeries
 * calls selectSeriesTab.
 */
@Composable
fun PodcastRoute(
    viewModel: PodcastHomeViewModel = hiltViewModel()
) {
    // Both flows are collected here, not inside the tabs. Their paging state therefore survives
    // tab switches, and both refresh states feed the loading overlay.
    val series = viewModel.seriesPagingFlow.collectAsLazyPagingItems()
    val episodes = viewModel.episodePagingFlow.collectAsLazyPagingItems()
    // collectAsStateWithLifecycle stops collecting uiState while the lifecycle is below its active
    // state. The screen then keeps the last value it received.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    PodcastHomeScreen(
        uiState = uiState,
        series = series,
        episodes = episodes,
        onClickArtist = viewModel::onClickArtist,
        onClickEpisode = viewModel::onClickEpisode,
        loadingEpisodeFinish = viewModel::loadingEpisodeFinish,
        onOpenLibrary = viewModel::openLibrary,
        onDismissDialog = viewModel::hideDialog,
        onGoBack = viewModel::goBack,
        onSearch = viewModel::onSearch,
        onSubscribe = viewModel::onSubscribe,
        onOpenSeries = viewModel::openPodcastSeries,
        onSelectSeries = viewModel::selectSeriesTab,
        loadSeries = viewModel::refreshSeries
    )
}

/**
 * The bar's container is transparent both at rest and when scrolled, so the background image still
 * shows behind it after content scrolls under it. scrollBehavior defaults to null, and in that
 * case the bar does not react to scrolling.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PodcastTopAppBar(
    modifier: Modifier = Modifier,
    scrollBehavior: TopAppBarScrollBehavior? = null,
    onBack: () -> Unit,
    onSearch: () -> Unit,
    onLibrary: () -> Unit
) {
    CenterAlignedTopAppBar(
        modifier = modifier,
        title = {
            Text(text = stringResource(R.string.podcast))
        },
        navigationIcon = {
            SimpleIconButton(
                onClick = onBack,
                modifier = Modifier.semanticDescription(backToHomeLabel)
            ) {
                // The icons carry no content description of their own. Each button is labelled
                // instead through semanticDescription on its modifier.
                Icon(painter = painterResource(R.drawable.ic_back), contentDescription = null)
            }
        },
        actions = {
            SimpleIconButton(
                onClick = onSearch,
                modifier = Modifier
                    .padding(end = 8.dp)
                    .semanticDescription(searchEpisodesHint)
            ) {
                // The end padding on the search button separates it from the library button that
                // follows in the actions row.
                Icon(painter = painterResource(R.drawable.ic_search), contentDescription = null)
            }

            SimpleIconButton(
                onClick = onLibrary,
                modifier = Modifier.semanticDescription(openLibraryLabel)
            ) {
                Icon(painter = painterResource(R.drawable.ic_library), contentDescription = null)
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent, scrolledContainerColor = Color.Transparent),
        scrollBehavior = scrollBehavior
    )
}

/**
 * Preview of the bar alone, with no-op callbacks and no scroll behavior, wrapped in the app theme
 * so its colors and typography resolve.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
private fun PreviewPodcastTopAppBar() {
    PreviewTheme {
        PodcastTopAppBar(
            onBack = {},
            onSearch = {},
            onLibrary = {}
        )
    }
}
