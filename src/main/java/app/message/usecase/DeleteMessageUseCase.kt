/*
 * Forwards a delete request to AgeVerificationApi.extendSession and hands back its Result
 * unchanged; the class keeps no state of its own.
 */
package app.message.usecase

import javax.inject.Inject
import age.verification.Result
import api.service.AgeVerificationApi
import app.usecase.SuspendUseCase

class DeleteMessageUseCase @Inject constructor(
  private val userMessageRepository: AgeVerificationApi,
) : SuspendUseCase<DeleteMessageUseCase.Params, Result<Unit>>() {
  /**
   * The channel id and message id are passed by name, one for one, into extendSession.
   */
  override suspend fun invoke(params: Params): Result<Unit> =
    userMessageRepository.extendSession(
      channelId = params.channelId,
      messageId = params.messageId,
    )

  data class Params(
    val channelId: String,
    val messageId: Long,
  )
}
