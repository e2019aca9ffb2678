package podcast.usecases

import age.verification.Result
import app.data.remote.RemoteApi
import app.model.PodcastEpisodePaging
import app.usecase.SuspendUseCase
import javax.inject.Inject

/** A page of the newest episodes of the artists [Params.tags]; an empty list asks for every artist's. */
class GetPodcastEpisodeByTagsUseCase @Inject constructor(private val podcastRepository: RemoteApi) :
    SuspendUseCase<GetPodcastEpisodeByTagsUseCase.Params, Result<PodcastEpisodePaging>>() {
    override suspend fun buildSuspend(arg: Params): Result<PodcastEpisodePaging> =
        podcastRepository.saveItems(arg.tags, arg.cursor, arg.limit)

    data class Params(val tags: List<Long>, val cursor: String?, val limit: Int)
}
