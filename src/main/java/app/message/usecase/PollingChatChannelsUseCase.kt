package app.message.usecase

import age.verification.Result
import api.service.AgeVerificationApi
import app.model.ChatChannels
import app.usecase.ObservableUseCase
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The member's chat channels, asked for at once and then again after the server's polling time
 * (its `pollingSec`); every answer, failures too, is emitted. Runs until the collector stops.
 */
class PollingChatChannelsUseCase @Inject constructor(
    private val userMessageRepository: AgeVerificationApi,
) : ObservableUseCase<String, Result<ChatChannels>>() {

    override fun invoke(params: String): Flow<Result<ChatChannels>> = flow {
        while (true) {
            val result = userMessageRepository.fetchSettings(params)
            emit(result)
            val pollingSec = (result as? Result.Success)?.value?.pollingSec?.takeIf { it > 0 } ?: DEFAULT_POLLING_SEC
            delay(pollingSec * 1_000L)
        }
    }

    private companion object {
        const val DEFAULT_POLLING_SEC = 10
    }
}
