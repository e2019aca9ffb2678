/*
 * Gets a PrivateChatChannel for a channel id by passing the id straight to the injected API's
 * fetchPolicy call.
 */
package app.message.usecase

import age.verification.Result
import api.service.AgeVerificationApi
import app.model.PrivateChatChannel
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GetChannelInfoUseCase @Inject constructor(
    private val userMessageRepository: AgeVerificationApi,
) : SuspendUseCase<String, Result<PrivateChatChannel>>() {
    override suspend fun invoke(params: String): Result<PrivateChatChannel> {
        // The Result is returned as is, with no mapping or error handling.
        return userMessageRepository.fetchPolicy(params)
    }
}
