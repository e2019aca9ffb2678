/*
 * Loads one PodcastSeries by its Long id from RemoteApi, wrapped in a Result.
 */
package podcast.usecases

import age.verification.Result
import app.data.remote.RemoteApi
import app.model.PodcastSeries
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GetPodcast @Inject constructor(private val podcastRepository: RemoteApi): SuspendUseCase<Long, Result<PodcastSeries>>() {
    override suspend fun buildSuspend(param: Long): Result<PodcastSeries> {
        return loadPodcast(param)
    }

    /**
     * The id reaches loadItemStatus unchecked, and its Result is returned as is.
     */
    suspend fun loadPodcast(id: Long): Result<PodcastSeries> = podcastRepository.loadItemStatus(id)
}
