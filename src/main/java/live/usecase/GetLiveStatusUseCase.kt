/*
 * Sends a live ID to the remote API's fetchSummary and returns its Result, which carries only
 * success or error.
 */
package live.usecase

import age.verification.Result
import app.network.RemoteApi
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GetLiveStatusUseCase @Inject constructor(
    private val liveRepository: RemoteApi
) : SuspendUseCase<Long, Result<Unit>>() {

    override suspend fun execute(liveId: Long): Result<Unit> {
        return liveRepository.fetchSummary(liveId)
    }

}
