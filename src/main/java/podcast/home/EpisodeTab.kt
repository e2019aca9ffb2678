/*
 * Shows a paged list of episodes under a filter row. When isEmptyAndRefreshing() holds, it shows a
 * centred empty message instead. EpisodeTab keeps one LazyListState. Both a refresh effect and a
 * filter selection scroll that state back to the top. A separate effect calls loadingEpisodeFinish
 * whenever the load-state check passes. The rows come from the episodeList extension.
 */
package podcast.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemKey
import app.podcast.component.PodcastEpisodeItem
import app.podcast.theme.*
import app.resources.R
import app.theme.ZenvarexThemeTokens
import commonui.component.FilterOption
import commonui.component.FilterRow
import commonui.component.isAllLoadStatesIdle
import commonui.component.isEmptyAndRefreshing
import commonui.component.withContentDescription
import feature.podcast.uimodel.EpisodeUiModel
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.launch

@Composable
internal fun EpisodeTab(
    modifier: Modifier = Modifier,
    episodes: LazyPagingItems<EpisodeUiModel>,
    filters: ImmutableList<FilterOption> = persistentListOf(),
    onFilterSelected: (FilterOption) -> Unit = {},
    onEpisodeClick: (EpisodeUiModel) -> Unit = {},
    loadingEpisodeFinish: () -> Unit
) {
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // This effect is keyed on the whole loadState, so it restarts on every load-state change. It
    // can call loadingEpisodeFinish again each time the idle check passes.
    LaunchedEffect(episodes.loadState) {
        if (episodes.isAllLoadStatesIdle()) {
            loadingEpisodeFinish()
        }
    }

    // This effect is keyed on refresh alone, so append or prepend changes don't restart it. A new
    // refresh returns the list to its first item instead of keeping the old scroll offset.
    LaunchedEffect(episodes.loadState.refresh) {
        if (episodes.loadState.refresh is LoadState.Loading) {
            listState.scrollToItem(0)
        }
    }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .withContentDescription(
                contentDescription = episodeTabTitle
            ),
    ) {
        FilterRow(
            modifier = Modifier.withContentDescription(artistFilterLabel),
            filters = filters,
            onSelect = { filter ->
                scope.launch {
                    // scrollToItem suspends, so the list is already at the top before the selected
                    // filter reaches the caller.
                    listState.scrollToItem(index = 0)
                    onFilterSelected(filter)
                }
            },
        )
        Spacer(modifier = Modifier.height(20.dp))
        // In this case the message box replaces the LazyColumn entirely.
        if (episodes.isEmptyAndRefreshing()) {
            Box(
                modifier = Modifier.fillMaxSize(),
            ) {
                Text(
                    modifier =
                        Modifier
                            .padding(20.dp)
                            .alpha(0.5f)
                            .align(Alignment.Center),
                    text = stringResource(R.string.episode_empty_message),
                    textAlign = TextAlign.Center,
                    style = ZenvarexThemeTokens.typography.body2.copy(color = Color.Black),
                )
            }
        } else {
            // weight(1.0f) gives the list the Column height left after the filter row and the 20dp
            // spacer.
            LazyColumn(
                modifier =
                    Modifier
                        .weight(1.0f)
                        .padding(horizontal = 20.dp),
                state = listState,
            ) {
                episodeList(
                    episodes = episodes,
                    onEpisodeClick = onEpisodeClick,
                )
            }
        }
    }
}

/**
 * Paginated episode list, with a spacer after each item.
 */
private fun LazyListScope.episodeList(
    episodes: LazyPagingItems<EpisodeUiModel>,
    onEpisodeClick: (EpisodeUiModel) -> Unit,
) {
    // The key joins id and publish time with a bar, so id 42 published at 1000 becomes "42|1000".
    // Two episodes that share an id but have different publish times get distinct keys. Compose
    // rejects a key that appears twice in a LazyColumn.
    items(
        key = episodes.itemKey { "${it.fetchEpisodeId()}|${it.fetchPublishedAt()}" },
        count = episodes.itemCount,
    ) { index ->
        episodes[index]?.let { episode ->
            PodcastEpisodeItem(
                modifier =
                    Modifier.clickable {
                        onEpisodeClick(episode)
                    },
                episodeUiModel = episode,
            )
            // Placeholder slots, where episodes[index] is null, draw nothing, so they get no
            // spacer either.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * This is the content description attached to the FilterRow.
 */
const val artistFilterLabel: String = "Artist based Episode filter"

/**
 * This is the content description attached to the tab's outer Column.
 */
const val episodeTabTitle: String = "Episode Tab"
