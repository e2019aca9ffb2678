/*
 * Passes a channel id to the injected API's requestAgeCheck call and returns its Result<Unit> as
 * is, with no extra handling.
 */
package app.message.usecase

import age.verification.Result
import api.service.AgeVerificationApi
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GetChannelSettingsUseCase @Inject constructor(
    private val userMessageRepository: AgeVerificationApi,
) : SuspendUseCase<String, Result<Unit>>() {
    override suspend fun invoke(params: String): Result<Unit> {
        return userMessageRepository.requestAgeCheck(params)
    }
}
