/*
 * Reports playtime for a live ID by passing both Params values by name to the remote API's
 * fetchCount and returning its Result unchanged.
 */
package live.usecase

import age.verification.Result
import app.network.RemoteApi
import app.usecase.SuspendUseCase
import javax.inject.Inject

class UpdatePlaytimeUseCase @Inject constructor(
    private val liveRepository: RemoteApi
) : SuspendUseCase<UpdatePlaytimeUseCase.Params, Result<Unit>>() {

    override suspend fun execute(params: Params): Result<Unit> {
        return liveRepository.fetchCount(liveId = params.liveId, playtime = params.playtime)
    }

    data class Params(
        val liveId: Long,
        val playtime: Long
    )
}
