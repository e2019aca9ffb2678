/*
 * Loads one podcast episode from the remote API by its numeric id and returns the outcome, success
 * or failure, as the app's Result.
 */
package podcast.usecases

import age.verification.Result
import app.data.remote.RemoteApi
import app.model.PodcastEpisode
import app.usecase.SuspendUseCase
import javax.inject.Inject

/** One episode by its id. */
class GetPodcastEpisodeByIdUseCase @Inject constructor(private val podcastRepository: RemoteApi) :
    SuspendUseCase<Long, Result<PodcastEpisode>>() {
    override suspend fun buildSuspend(arg: Long): Result<PodcastEpisode> = podcastRepository.loadItemById(arg)
}
