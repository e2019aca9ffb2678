/*
 * Sends a video ID and a count to the remote API's fetchTimeline and returns its Result as is;
 * Params holds both values as Long.
 */
package live.usecase

import age.verification.Result
import app.network.RemoteApi
import app.usecase.SuspendUseCase
import javax.inject.Inject

class UpdateViewCountUseCase @Inject constructor(
    private val liveRepository: RemoteApi
) : SuspendUseCase<UpdateViewCountUseCase.Params, Result<Unit>>() {

    override suspend fun execute(params: Params): Result<Unit> {
        return liveRepository.fetchTimeline(
            videoId = params.videoId,
            count = params.count
        )
    }

    data class Params(
        val videoId: Long,
        val count: Long
    )
}
