/*
 * Sends a message id and a target string to AgeVerificationApi.resendCode and returns the
 * Result<String> that call yields.
 */
package app.message.usecase

import javax.inject.Inject
import age.verification.Result
import api.service.AgeVerificationApi
import app.usecase.SuspendUseCase

class GetMessageTargetUseCase @Inject constructor(
  private val userMessageRepository: AgeVerificationApi,
) : SuspendUseCase<GetMessageTargetUseCase.Params, Result<String>>() {
  /**
   * The Long messageId is the value passed as channelId, and target is passed as phoneNumber.
   */
  override suspend fun invoke(params: Params): Result<String> =
    userMessageRepository.resendCode(
      channelId = params.messageId,
      phoneNumber = params.target,
    )

  data class Params(
    val messageId: Long,
    val target: String,
  )
}
