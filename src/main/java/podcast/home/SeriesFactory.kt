/*
 * Builds a new series paging source on each call, backed by the view model's series use case, with
 * load errors sent to SeriesErrorHandler.
 */
package podcast.home

import androidx.paging.PagingSource
import app.zenvarex.podcast.SeriesPagingSource
import app.model.PodcastSeries

private  class SeriesFactory(
    private val viewModel: PodcastHomeViewModel
) : () -> PagingSource<String, PodcastSeries> {
    override fun invoke(): PagingSource<String, PodcastSeries> {
        return SeriesPagingSource(
            podcastSeriesUseCase = viewModel.podcastSeriesUseCase,
            errorHandler = SeriesErrorHandler(viewModel)
        )
    }

}
