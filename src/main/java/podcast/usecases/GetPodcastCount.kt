/*
 * Gets a Long count for a given Long id from RemoteApi as a Result.
 */
package podcast.usecases

import age.verification.Result
import app.data.remote.RemoteApi
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GetPodcastCount @Inject constructor(private val podcastRepository: RemoteApi): SuspendUseCase<Long, Result<Long>>() {
    override suspend fun buildSuspend(param: Long): Result<Long> {
        return loadPodcastCount(param)
    }

    suspend fun loadPodcastCount(id: Long): Result<Long> {
        // The id is not validated, and the Result from getItemCount passes through.
        return podcastRepository.getItemCount(id)
    }
}
