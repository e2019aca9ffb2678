/*
 * Reports a play position for an episode within a series to RemoteApi and returns a Result of
 * Unit.
 */
package podcast.usecases

import age.verification.Result
import app.data.remote.RemoteApi
import app.usecase.SuspendUseCase
import javax.inject.Inject

class UpdatePlayProgress @Inject constructor(private val podcastRepository: RemoteApi): SuspendUseCase<UpdatePlayProgress.Params, Result<Unit>>() {
    override suspend fun buildSuspend(param: Params): Result<Unit> {
        return updateProgress(param)
    }

    suspend fun updateProgress(param: Params): Result<Unit> {
        // Arguments reach updateItem in the order episodeId, seriesId, playTime, matching the
        // order of the Params fields.
        return podcastRepository.updateItem(param.episodeId,param.seriesId, param.playTime)
    }

    data class Params(val episodeId: Long, val seriesId: Long, val playTime: Long)
}
