package podcast.usecases

import age.verification.Result
import age.verification.map
import app.data.remote.RemoteApi
import app.usecase.SuspendUseCase
import javax.inject.Inject

/** The id of a series' latest episode; null when it has none. */
class GetSeriesLatestEpisodeIdUseCase @Inject constructor(private val podcastRepository: RemoteApi) :
    SuspendUseCase<Long, Result<Long?>>() {
    override suspend fun buildSuspend(arg: Long): Result<Long?> = podcastRepository.loadItemStatus(arg).map { it.latestEpisodeId }
}
