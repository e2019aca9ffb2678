/*
 * Turns one PodcastSeries into a SeriesUiModel; MappedCollector applies it to each item of every
 * page.
 */
package podcast.home

import app.model.PodcastSeries
import feature.podcast.uimodel.SeriesUiModel
import feature.podcast.uimodel.toSeriesUiModel

internal class SeriesMapper : suspend (PodcastSeries) -> SeriesUiModel {
    override suspend operator fun invoke(model: PodcastSeries): SeriesUiModel {
        return model.toSeriesUiModel()
    }

}
