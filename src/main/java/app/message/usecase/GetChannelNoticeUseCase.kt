/*
 * Sends a channel id to the injected API's revokeAccess call and returns its Result<Unit>, so
 * callers learn only success or failure.
 */
package app.message.usecase

import age.verification.Result
import api.service.AgeVerificationApi
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GetChannelNoticeUseCase @Inject constructor(
    private val userMessageRepository: AgeVerificationApi,
) : SuspendUseCase<String, Result<Unit>>() {
    override suspend fun invoke(params: String): Result<Unit> {
        return userMessageRepository.revokeAccess(channelId = params)
    }
}
