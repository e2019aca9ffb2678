/*
 * Builds a new episode paging source for the given tag ids on each call, using the view model's
 * use case and sending load errors to ErrorHandler.
 */
package podcast.home

import androidx.paging.PagingSource
import app.zenvarex.podcast.AllEpisodePagingSource
import app.model.PodcastEpisode

private class CacheFactory(
    private val tags: List<Long>,
    private val viewModel: PodcastHomeViewModel
) : () -> PagingSource<String, PodcastEpisode> {
    override fun invoke(): PagingSource<String, PodcastEpisode> {
        return AllEpisodePagingSource(
            tags = tags,
            podcastEpisodeByTagsUseCase = viewModel.podcastEpisodeByTagsUseCase,
            errorHandler = ErrorHandler(viewModel)
        )
    }

}
