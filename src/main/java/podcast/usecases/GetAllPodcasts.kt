/*
 * Fetches every PodcastTag from RemoteApi as a Result, reachable through the SuspendUseCase
 * override or by calling loadAll directly.
 */
package podcast.usecases

import age.verification.Result
import app.data.remote.RemoteApi
import app.model.PodcastTag
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GetAllPodcasts @Inject constructor(private val podcastRepository: RemoteApi): SuspendUseCase<NoParams, Result<List<PodcastTag>>>() {
    override suspend fun buildSuspend(param: NoParams): Result<List<PodcastTag>> {
        return loadAll(param)
    }

    suspend fun loadAll(param: NoParams): Result<List<PodcastTag>> {
        // The param is unused, and the Result from loadAllItems passes through unchanged.
        return podcastRepository.loadAllItems()
    }
}
