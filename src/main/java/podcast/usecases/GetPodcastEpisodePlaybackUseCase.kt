/*
 * Asks the remote API for the audio address of the episode with the given id and returns it as a
 * Result of String, unchanged.
 */
package podcast.usecases

import age.verification.Result
import app.data.remote.RemoteApi
import app.usecase.SuspendUseCase
import javax.inject.Inject

/** The playable address of an episode's audio. */
class GetPodcastEpisodePlaybackUseCase @Inject constructor(private val podcastRepository: RemoteApi) :
    SuspendUseCase<Long, Result<String>>() {
    override suspend fun buildSuspend(arg: Long): Result<String> = podcastRepository.getPlayback(arg)
}
