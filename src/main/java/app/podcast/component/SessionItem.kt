/*
 * Renders paged podcast series as cells of a lazy grid, one cell per loaded item. The grid
 * extension walks the LazyPagingItems by index and hands each non-null model to the private cell
 * composable, along with the click callback. Each cell stacks an image, then the series name with
 * an optional new-item dot, then a pluralised episode count. The image uses the thumbnail URL and
 * falls back to the photo URL when the thumbnail is blank.
 */
package app.podcast.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemKey
import app.resources.R
import app.theme.ZenvarexTheme
import app.theme.ZenvarexThemeTokens
import app.podcast.theme.*
import commonui.component.CircleDot
import commonui.component.ZenvarexAsyncImage
import commonui.component.roundBorder
import commonui.component.withContentDescription
import commonui.component.WrapContentText
import feature.podcast.uimodel.SeriesUiModel

/**
 * Passed as the image's contentDescription, which accessibility services read out.
 */
private const val thumbnailDescription = "Series Thumbnail"

/**
 * Passed to withContentDescription on the name and episode-count texts.
 */
private const val nameTestTag = "Series Name"
private const val thumbnailTestTag = "Series Thumbnail"
private const val episodeCountTestTag = "Series Episode Count"

/**
 * A preview of how the Series View is rendered.
 */
@Composable
@Preview
private fun PreviewSeriesItemView() {
    ZenvarexTheme {
        // The constructor arguments are positional, and the empty trailing lambda ignores clicks
        // in the preview.
        SeriesItemView(series = SeriesUiModel(0, "Series", "", "", "", 12, 0, true, null)) { }
    }
}

/**
 * Composes a single [series].
 */
@Composable
private fun SeriesItemView(
    modifier: Modifier = Modifier,
    series: SeriesUiModel,
    onSeriesItemClick: (SeriesUiModel) -> Unit,
) {
    Column(
        modifier = modifier.clickable {
            // The callback gets the whole model this cell was composed with, not just an id.
            onSeriesItemClick(series)
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // remember keeps one shape instance across recompositions, shared by the background and
        // the border.
        val imageShape = remember { RoundedCornerShape(10.dp) }
        val colors = ZenvarexThemeTokens.colors
        val typography = ZenvarexThemeTokens.typography

        // Falls back to the photo when no thumbnail is set
        val thumbnailUrl = series.fetchThumbnailUrl()
        ZenvarexAsyncImage(
            modifier = Modifier
                .weight(1f)
                .background(Color.White, imageShape)
                .roundBorder(imageShape, 1.dp, colors.borderPrimary),
            imageUrl = if (thumbnailUrl.isBlank()) {
                series.fetchPhotoUrl()
            } else {
                thumbnailUrl
            },
            contentDescription = thumbnailDescription,
            contentScale = ContentScale.Crop,
        )
        Spacer(Modifier.height(10.dp))

        WrapContentText(
            modifier = Modifier.withContentDescription(nameTestTag),
            text = series.fetchName(),
            style = typography.title.copy(color = colors.textPrimary),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            icon = {
                if (series.fetchIsNew()) {
                    CircleDot(
                        modifier = Modifier.padding(start = 1.dp),
                        size = 4.dp,
                        color = colors.accent,
                    )
                }
            }
        )

        Spacer(Modifier.height(2.dp))

        // The first count picks the plural form and the second fills its format argument, so 1 and
        // 12 can select different strings.
        Text(
            text = pluralStringResource(
                R.plurals.series_episode_count,
                series.fetchEpisodeCount(),
                series.fetchEpisodeCount(),
            ),
            modifier = Modifier.withContentDescription(episodeCountTestTag),
            style = typography.caption.copy(color = colors.textSecondary),
        )
    }
}

/**
 * Composes a list of Paging [series].
 */

@Suppress("ModifierMissing")
fun LazyGridScope.seriesItems(
    series: LazyPagingItems<SeriesUiModel>,
    onSeriesItemClick: (SeriesUiModel) -> Unit,
) = items(
    count = series.itemCount,
    key = series.itemKey {
        "${it.fetchId()}|${it.fetchPublishedAt()}"
    }
) { index ->
    series[index]?.let {
        SeriesItemView(
            series = it,
            onSeriesItemClick = onSeriesItemClick,
        )
    }
}
