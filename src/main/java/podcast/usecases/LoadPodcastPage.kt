/*
 * Loads one cursor-based page of PodcastSeries from RemoteApi, given a cursor and page size, as a
 * Result of PagingCursorData.
 */
package podcast.usecases

import age.verification.Result
import app.data.remote.RemoteApi
import app.model.PagingCursorData
import app.model.PodcastSeries
import app.usecase.SuspendUseCase
import javax.inject.Inject

class LoadPodcastPage @Inject constructor(private val podcastRepository: RemoteApi): SuspendUseCase<LoadPodcastPage.Params, Result<PagingCursorData<PodcastSeries>>>() {
    override suspend fun buildSuspend(param: Params): Result<PagingCursorData<PodcastSeries>> {
        return loadPage(param)
    }

    suspend fun loadPage(param: Params): Result<PagingCursorData<PodcastSeries>> {
        // The loadItemsByType call takes limit first and cursor second, the reverse of the order
        // in Params.
        return podcastRepository.loadItemsByType(param.limit,param.cursor)
    }

    data class Params(val cursor: String?, val limit: Int)
}
