package podcast.usecases

import age.verification.Result
import app.data.remote.RemoteApi
import app.model.PodcastEpisodePaging
import app.usecase.SuspendUseCase
import javax.inject.Inject

/** A page of the library: the liked episodes when [Params.isFavorite], else the ones played (history). */
class GetLibraryEpisodesUseCase @Inject constructor(private val podcastRepository: RemoteApi) :
    SuspendUseCase<GetLibraryEpisodesUseCase.Params, Result<PodcastEpisodePaging>>() {
    override suspend fun buildSuspend(arg: Params): Result<PodcastEpisodePaging> =
        if (arg.isFavorite) podcastRepository.saveItem(arg.cursor, arg.limit) else podcastRepository.saveItemByKey(arg.cursor, arg.limit)

    data class Params(val isFavorite: Boolean, val cursor: String?, val limit: Int)
}
