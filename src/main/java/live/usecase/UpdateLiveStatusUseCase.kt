/*
 * Forwards a Long argument to the remote API's fetchHistory call and returns its Result<Unit>
 * unchanged, with no handling of its own.
 */
package live.usecase

import age.verification.Result
import app.network.RemoteApi
import app.usecase.SuspendUseCase
import javax.inject.Inject

class UpdateLiveStatusUseCase @Inject constructor(
    private val liveRepository: RemoteApi
) : SuspendUseCase<Long, Result<Unit>>() {
    override suspend fun buildSuspend(arg: Long): Result<Unit> {
        return liveRepository.fetchHistory(arg)
    }
}
