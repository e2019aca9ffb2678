/*
 * Sends text to AgeVerificationApi.submitBirthDate and returns the Result<SendMessage> it
 * produces, with two arguments fixed in code.
 */
package app.message.usecase

import javax.inject.Inject
import age.verification.Result
import api.service.AgeVerificationApi
import app.model.SendMessage
import app.usecase.SuspendUseCase

class SendTextMessageUseCase @Inject constructor(
  private val userMessageRepository: AgeVerificationApi,
) : SuspendUseCase<SendTextMessageUseCase.Params, Result<SendMessage>>() {
  /**
   * requestId is passed as phoneNumber and message as serialNumber. dateOfBirth is always "NORMAL"
   * and locale is always "TEXT", whatever the caller sends.
   */
  override suspend fun invoke(params: Params): Result<SendMessage> =
    userMessageRepository.submitBirthDate(
      channelId = params.channelId,
      phoneNumber = params.requestId,
      serialNumber = params.message,
      dateOfBirth = "NORMAL",
      locale = "TEXT",
    )

  data class Params(
    val requestId: String,
    val channelId: String,
    val message: String,
  )
}
