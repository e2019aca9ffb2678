/*
 * Loads the String title for a Long id from RemoteApi as a Result.
 */
package podcast.usecases

import age.verification.Result
import app.data.remote.RemoteApi
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GetPodcastTitle @Inject constructor(private val podcastRepository: RemoteApi): SuspendUseCase<Long, Result<String>>() {
    override suspend fun buildSuspend(param: Long): Result<String> {
        return loadTitle(param)
    }

    /**
     * Delegates to loadItemName and returns its Result unchanged.
     */
    suspend fun loadTitle(id: Long): Result<String> = podcastRepository.loadItemName(id)
}
