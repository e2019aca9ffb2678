/*
 * Holds one shared composable lambda that renders a sample series item with an overlong title and
 * a click handler that does nothing.
 */
package app.podcast.component

import androidx.compose.runtime.Composable
import feature.podcast.uimodel.SeriesUiModel

object PodcastComposableSingletons {
    /**
     * The sample model is built again on each call of this lambda, not stored once in the object.
     */
    val sessionItemLambda: @Composable () -> Unit = {
        val series = SeriesUiModel(
            imgUrl = "",
            title = "This is very very very very very very very very very very long text",
            publisher = "test",
            seriesId = 0,
            itemCount = 12,
            description = "",
            lastUpdatedAt = 0,
            isFavorite = true,
        )

        seriesItemViewNoFlags(
            series = series,
            onItemClick = {},
        )
    }
}
