/*
 * Sends a channel's status flag to AgeVerificationApi.updateConsent and returns the Result<Unit>
 * from that call unchanged.
 */
package app.message.usecase

import javax.inject.Inject
import age.verification.Result
import api.service.AgeVerificationApi
import app.usecase.SuspendUseCase

class UpdateChannelStatusUseCase @Inject constructor(
  private val userMessageRepository: AgeVerificationApi,
) : SuspendUseCase<UpdateChannelStatusUseCase.Params, Result<Unit>>() {
  /**
   * status is passed as confirmStatus with no conversion between the two.
   */
  override suspend fun invoke(params: Params): Result<Unit> =
    userMessageRepository.updateConsent(
      channelId = params.channelId,
      confirmStatus = params.status,
    )

  data class Params(
    val channelId: String,
    val status: Boolean,
  )
}
