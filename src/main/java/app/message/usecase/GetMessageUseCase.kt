/*
 * Looks up a ChatChannel2 for one key by calling AgeVerificationApi.fetchStatus and returns its
 * Result directly.
 */
package app.message.usecase

import javax.inject.Inject
import age.verification.Result
import api.service.AgeVerificationApi
import app.model.ChatChannel2
import app.usecase.SuspendUseCase

class GetMessageUseCase @Inject constructor(
  private val messageRepository: AgeVerificationApi,
) : SuspendUseCase<String, Result<ChatChannel2>>() {
  /**
   * The input is a bare String with no Params wrapper, and it is used as the channelId.
   */
  override suspend operator fun invoke(
    key: String,
  ): Result<ChatChannel2> = messageRepository.fetchStatus(channelId = key)
}
