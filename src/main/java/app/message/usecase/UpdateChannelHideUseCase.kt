/*
 * Turns a hide flag for a channel into a call to AgeVerificationApi.updateSupervisorConsent and
 * returns that call's Result.
 */
package app.message.usecase

import javax.inject.Inject
import age.verification.Result
import api.service.AgeVerificationApi
import app.usecase.SuspendUseCase

class UpdateChannelHideUseCase @Inject constructor(
  private val userMessageRepository: AgeVerificationApi,
) : SuspendUseCase<UpdateChannelHideUseCase.Params, Result<Unit>>() {
  /**
   * isHide is passed unchanged as negGrantStatus, so true here sends true to the API.
   */
  override suspend fun invoke(params: Params): Result<Unit> =
    userMessageRepository.updateSupervisorConsent(
      channelId = params.channelId,
      negGrantStatus = params.isHide,
    )

  data class Params(
    val channelId: String,
    val isHide: Boolean,
  )
}
