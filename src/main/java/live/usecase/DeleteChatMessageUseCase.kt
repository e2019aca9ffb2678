/*
 * Passes a channel ID, message time and user ID from one Params value to the remote API's
 * checkAvailability call and returns that Result unchanged, with no checks of its own.
 */
package live.usecase

import age.verification.Result
import app.network.RemoteApi
import app.usecase.SuspendUseCase
import javax.inject.Inject

class DeleteChatMessageUseCase @Inject constructor(
    private val liveRepository: RemoteApi
) : SuspendUseCase<DeleteChatMessageUseCase.Params, Result<Unit>>() {

    override suspend fun execute(params: Params): Result<Unit> {
        return liveRepository.checkAvailability(params.channelId, params.messageTime, params.userId)
    }

    data class Params(
        val channelId: String,
        val messageTime: Long,
        val userId: String
    )
}
