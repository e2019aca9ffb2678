/*
 * Draws a podcast series page. SeriesHomeRoute collects the view model's state and paged episodes,
 * logs an analytics event before handing each tap to the view model, and passes plain values and
 * callbacks to SeriesHomeScreen. SeriesHomeScreen draws one header item (artwork, texts, episode
 * count, latest-episode button, sort label) and then the paged episode rows. A not-found dialog is
 * layered on while the state's dialogState is the not-found instance, and a centered loading
 * indicator shows while either the state or the paging refresh is loading.
 */
package podcast.series

import analytics.LocalEventLogger
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import app.analytics.logEvent
import app.podcast.component.PodcastEpisodeItem
import app.podcast.theme.*
import app.resources.R
import app.theme.ZenvarexThemeTokens
import commonui.component.AnalyticsEffectWidget
import commonui.component.ImageBackgroundScreen
import commonui.component.SmallGradientOutlinedButton
import commonui.component.ZenvarexAsyncImage
import commonui.component.ZenvarexLoadingProgress
import commonui.component.isEmptyAndRefreshing
import commonui.component.withContentDescription
import feature.podcast.uimodel.EpisodeUiModel

/** The screen name of every event logged on the series home. */
const val SERIES_HOME_ROUTE = "podcast/series_home"
/**
 * Passed to withContentDescription on the sort label.
 */
const val seriesSortLabel = "Series sort order"

/**
 * A series: its header, its latest episode, and its episodes in pages, newest or oldest first. An
 * episode opens in the player sheet; a series or episode that is gone shows the not-found dialog,
 * whose button leads back.
 */
@Composable
fun SeriesHomeRoute(
    viewModel: SeriesHomeViewModel = hiltViewModel()
) {
    // Collection pauses while the lifecycle is below STARTED, so state changes in the background
    // do not recompose.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Rows load as the list reads them, and the same object feeds both the rows and the loading
    // check below.
    val episodes = viewModel.seriesEpisodes.collectAsLazyPagingItems()
    val eventLogger = LocalEventLogger.current
    AnalyticsEffectWidget(screenName = SERIES_HOME_ROUTE)

    // Each callback logs before calling the view model. The sort event reads isOrderDesc before
    // the tap, so with a descending order the label shows "latest" and the logged event is
    // "click.sort.oldest".
    SeriesHomeScreen(
        uiState = uiState,
        episodes = episodes,
        onBack = {
            eventLogger.logEvent(SERIES_HOME_ROUTE, "click.header.back")
            viewModel.goBack()
        },
        onLatestEpisode = viewModel::loadLatestEpisode,
        onToggleOrder = {
            eventLogger.logEvent(SERIES_HOME_ROUTE, if (uiState.isOrderDesc) "click.sort.oldest" else "click.sort.latest")
            viewModel.toggleSubscription()
        },
        onClickEpisode = { episode ->
            eventLogger.logEvent(SERIES_HOME_ROUTE, "click.list.episode", mapOf("episode_id" to episode.episodeId.toString(), "item_order" to ""))
            viewModel.onClickEpisode(episode.episodeId)
        },
    )
    // Only the not-found instance opens this dialog; every other dialogState shows nothing here.
    if (uiState.dialogState == EpisodeState.NotFoundEpisodeState.INSTANCE) {
        // Dismissing clears the dialog state and stays on the screen, while confirming clears it
        // and then goes back.
        AlertDialog(
            onDismissRequest = viewModel::resetNavigation,
            text = { Text(stringResource(R.string.podcast_not_found)) },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.resetNavigation()
                    viewModel.goBack()
                }) { Text(stringResource(R.string.podcast_confirm)) }
            },
        )
    }
}

/**
 * Stateless: it only reads uiState and episodes and reports taps through the callbacks, so it can
 * be driven with fixed values.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SeriesHomeScreen(
    uiState: SeriesHomeUiState,
    episodes: LazyPagingItems<EpisodeUiModel>,
    onBack: () -> Unit,
    onLatestEpisode: () -> Unit,
    onToggleOrder: () -> Unit,
    onClickEpisode: (EpisodeUiModel) -> Unit,
) {
    val colors = ZenvarexThemeTokens.colors
    val typography = ZenvarexThemeTokens.typography
    // The background image sits under everything; the transparent Scaffold and top bar below let
    // it show through.
    ImageBackgroundScreen(
        imageRes = R.drawable.podcast_home_background,
        contentDescription = "podcast_home_background",
    ) {
        Scaffold(
            containerColor = Color.Transparent,
            topBar = {
                CenterAlignedTopAppBar(
                    title = { Text(text = uiState.name, maxLines = 1) },
                    navigationIcon = { IconButton(onClick = onBack, content = SeriesHomeComposables.navigationBackButton) },
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
                )
            },
        ) { padding ->
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(horizontal = 20.dp),
            ) {
                // The whole header is a single lazy item, so it scrolls away with the episode rows
                // instead of staying pinned.
                item {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // A thumbnail that is empty or only whitespace falls back to photoUrl; for
                        // example, thumbnailUrl "" with a non-blank photoUrl shows the photo.
                        ZenvarexAsyncImage(
                            modifier = Modifier
                                .size(160.dp)
                                .clip(RoundedCornerShape(10.dp)),
                            imageUrl = uiState.thumbnailUrl.ifBlank { uiState.photoUrl },
                            contentDescription = "Series Thumbnail",
                        )
                        Spacer(Modifier.height(12.dp))
                        Text(text = uiState.name, style = typography.title.copy(color = colors.textPrimary))
                        Spacer(Modifier.height(4.dp))
                        Text(
                            text = uiState.description,
                            textAlign = TextAlign.Center,
                            style = typography.body2.copy(color = colors.textSecondary),
                        )
                        Spacer(Modifier.height(4.dp))
                        // episodeCount is passed twice: first to pick the plural form, then as the
                        // format argument, so a count of 1 picks the singular text with 1 in it.
                        Text(
                            text = pluralStringResource(R.plurals.series_episode_count, uiState.episodeCount, uiState.episodeCount),
                            style = typography.caption.copy(color = colors.textSecondary),
                        )
                        Spacer(Modifier.height(16.dp))
                        SmallGradientOutlinedButton(
                            onClick = onLatestEpisode,
                            brush = Brush.horizontalGradient(listOf(Color.White, colors.accent)),
                            content = SeriesHomeComposables.smallButtonContent,
                        )
                        Spacer(Modifier.height(20.dp))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.End,
                        ) {
                            // The label names the current order: the latest string when
                            // isOrderDesc, otherwise the oldest string. The padding comes after
                            // clickable, so the 8dp around the text is also tappable.
                            Text(
                                text = stringResource(
                                    if (uiState.isOrderDesc) R.string.podcast_sort_latest else R.string.podcast_sort_oldest
                                ),
                                modifier = Modifier
                                    .withContentDescription(seriesSortLabel)
                                    .clickable(onClick = onToggleOrder)
                                    .padding(8.dp),
                                style = typography.labelSmall.copy(color = Color.Black),
                            )
                        }
                        Spacer(Modifier.height(8.dp))
                    }
                }
                // While the helper reports an empty list that is still refreshing, one item from
                // SeriesHomeComposables is added below the header.
                if (episodes.isEmptyAndRefreshing()) {
                    item(content = SeriesHomeComposables.spacerItemContent)
                }
                // Keys join episode id and publish value, for example id 42 with publish value P
                // gives "42|P". Two rows with the same pair would share a key, which LazyColumn
                // does not accept.
                items(
                    count = episodes.itemCount,
                    key = episodes.itemKey { "${it.fetchEpisodeId()}|${it.fetchPublishedAt()}" },
                ) { index ->
                    episodes[index]?.let { episode ->
                        PodcastEpisodeItem(
                            modifier = Modifier.clickable { onClickEpisode(episode) },
                            episodeUiModel = episode,
                            showSeriesName = false,
                        )
                        // A null row draws nothing, not even this spacer, so the gaps come only
                        // between loaded episodes.
                        Spacer(Modifier.height(16.dp))
                    }
                }
            }
            // Drawn after the LazyColumn inside the same Scaffold content, so the indicator sits
            // on top of the list, centered.
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // Either the view model's own loading or the first paging refresh shows it; later
                // page appends do not.
                ZenvarexLoadingProgress(
                    visible = uiState.isLoading || episodes.loadState.refresh == LoadState.Loading,
                    color = colors.loadingIndicator,
                )
            }
        }
    }
}
