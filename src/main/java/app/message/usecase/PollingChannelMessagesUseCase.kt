package app.message.usecase

import age.verification.Result
import api.service.AgeVerificationApi
import app.model.ChannelMessages
import app.usecase.ObservableUseCase
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Asks for the messages after [Params.cursor] again and again, waiting the server's polling time
 * (its `pollingSec`) between two asks; every answer, failures too, is emitted. Runs until the
 * collector stops.
 */
class PollingChannelMessagesUseCase @Inject constructor(
    private val userMessageRepository: AgeVerificationApi,
) : ObservableUseCase<PollingChannelMessagesUseCase.Params, Result<ChannelMessages>>() {

    override fun invoke(params: Params): Flow<Result<ChannelMessages>> = flow {
        var cursor = params.cursor
        var pollingSec = DEFAULT_POLLING_SEC
        while (true) {
            delay(pollingSec * 1_000L)
            val result = userMessageRepository.checkSupervisor(params.channelId, params.limit, null, cursor, null)
            if (result is Result.Success) {
                pollingSec = result.value.pollingSec.takeIf { it > 0 } ?: DEFAULT_POLLING_SEC
                // the next ask starts after the newest message this one brought
                cursor = result.value.next ?: cursor
            }
            emit(result)
        }
    }

    data class Params(
        val channelId: String,
        val limit: Int,
        val cursor: String,
    )

    private companion object {
        const val DEFAULT_POLLING_SEC = 10
    }
}
