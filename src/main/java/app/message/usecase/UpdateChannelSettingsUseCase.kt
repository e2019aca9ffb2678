/*
 * Sends a channel's settings to AgeVerificationApi.submitVerification in a single call and returns
 * its Result<Unit>.
 */
package app.message.usecase

import javax.inject.Inject
import age.verification.Result
import api.service.AgeVerificationApi
import app.usecase.SuspendUseCase

class UpdateChannelSettingsUseCase @Inject constructor(
  private val userMessageRepository: AgeVerificationApi,
) : SuspendUseCase<UpdateChannelSettingsUseCase.Params, Result<Unit>>() {
  /**
   * The arguments are remapped by name: nickname goes in as id, channelName as icon, notiStatus as
   * isNotify and fontSize as textSize.
   */
  override suspend fun invoke(params: Params): Result<Unit> =
    userMessageRepository.submitVerification(
      channelId = params.channelId,
      id = params.nickname,
      icon = params.channelName,
      isNotify = params.notiStatus,
      textSize = params.fontSize,
    )

  data class Params(
    val channelId: String,
    val nickname: String,
    val channelName: String,
    val notiStatus: Boolean,
    val fontSize: Int,
  )
}
