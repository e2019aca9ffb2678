/*
 * Fetches one call's record by its ID through the remote API's fetchSettings and returns that
 * Result unchanged.
 */
package live.usecase

import age.verification.Result
import app.model.Call as LiveCall
import app.network.RemoteApi
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GetLiveDetailUseCase @Inject constructor(
    private val liveRepository: RemoteApi
) : SuspendUseCase<Long, Result<LiveCall>>() {

    override suspend fun execute(liveId: Long): Result<LiveCall> {
        return liveRepository.fetchSettings(liveId)
    }
}
