/*
 * Runs a text search against RemoteApi, paged by cursor and limit, and returns a Result of
 * PodcastEpisodePaging.
 */
package podcast.usecases

import age.verification.Result
import app.data.remote.RemoteApi
import app.model.PodcastEpisodePaging
import app.usecase.SuspendUseCase
import javax.inject.Inject

class SearchPodcasts @Inject constructor(private val podcastRepository: RemoteApi): SuspendUseCase<SearchPodcasts.Params, Result<PodcastEpisodePaging>>() {
    override suspend fun buildSuspend(param: Params): Result<PodcastEpisodePaging> {
        return search(param)
    }

    /**
     * Arguments go to saveItemWithKey as cursor, limit, then searchText, and a null cursor is
     * forwarded unchanged.
     */
    suspend fun search(param: Params): Result<PodcastEpisodePaging> = podcastRepository.saveItemWithKey(param.cursor,param.limit,param.searchText)

    data class Params(val cursor: String?, val limit: Int, val searchText: String)
}
