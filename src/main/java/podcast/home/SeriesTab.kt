/*
 * Shows paged series as a two-column grid with fixed spacing. It requests data once when first
 * composed and jumps back to the first cell each time a refresh settles. While the paged list is
 * empty and refreshing, a centred, dimmed message is shown instead of the grid.
 */
package podcast.home

import feature.podcast.uimodel.SeriesUiModel
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.podcast.component.seriesItems
import app.resources.R
import app.theme.ZenvarexThemeTokens
import app.podcast.theme.*
import commonui.component.withContentDescription
import commonui.component.isEmptyAndRefreshing

/**
 * Used as the grid's fixed column count, so items fill rows two at a time.
 */
const val SERIES_COLUMN_COUNT = 2

/**
 * Attached to the grid as its content description.
 */
const val TITLE = "Series Tab"

@Composable
fun SeriesTab(
    modifier: Modifier = Modifier,
    gridState: LazyGridState = rememberLazyGridState(),
    pagingSeriesItems: LazyPagingItems<SeriesUiModel>,
    onSeriesItemClick: (SeriesUiModel) -> Unit,
    loadSeries: () -> Unit,
) {
    // The constant Unit key runs this only when the composable enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) { loadSeries() }

    // Scroll back to the top once a refresh has finished
    LaunchedEffect(pagingSeriesItems.loadState.refresh) {
        // The effect restarts on every change of the refresh state, but Loading and Error states
        // are ignored, so only a settled refresh resets the scroll.
        if (pagingSeriesItems.loadState.refresh is LoadState.NotLoading) {
            gridState.scrollToItem(0)
        }
    }

    // The early return below means the grid, and the gridState it would use, are not composed in
    // this case.
    if (pagingSeriesItems.isEmptyAndRefreshing()) {
        Box(
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(
                text = stringResource(R.string.sub_title_no_data_refresh),
                modifier = Modifier
                    .padding(20.dp)
                    .alpha(0.5f)
                    .align(Alignment.Center),
                style = ZenvarexThemeTokens.typography.body.copy(color = Color.White),
                textAlign = TextAlign.Center,
            )
        }
        return
    }

    // The caller's modifier is applied only here, so the empty-state Box above ignores any size or
    // padding passed in.
    LazyVerticalGrid(
        columns = GridCells.Fixed(SERIES_COLUMN_COUNT),
        modifier = modifier
            .padding(start = 20.dp, end = 20.dp)
            .withContentDescription(TITLE),
        state = gridState,
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        seriesItems(pagingSeriesItems, onSeriesItemClick)
    }
}
