/*
 * Sends a live chat action upload. It first resolves the current language code, then passes that
 * code with every Params field to the remote API's requestUpload. That call's Result is returned
 * unchanged.
 */
package live.usecase

import age.verification.Result
import app.config.usecase.GetCurrentLanguageUseCase
import app.network.RemoteApi
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import javax.inject.Inject

class PerformLiveChatActionUseCase @Inject constructor(
    private val liveRepository: RemoteApi,
    private val getCurrentLanguageUseCase: GetCurrentLanguageUseCase
) : SuspendUseCase<PerformLiveChatActionUseCase.Params, Result<Unit>>() {

    override suspend fun buildSuspend(arg: Params): Result<Unit> {

        // The language is read on every call, so a language change applies to the next action.
        val languageCode = getCurrentLanguageUseCase.buildSuspend(NoParams).code

        // The arguments are positional, so this order, not the order in Params, must match
        // requestUpload's parameters.
        return liveRepository.requestUpload(
            languageCode,
            arg.channelId,
            arg.messageTime,
            arg.userId,
            arg.content,
            arg.performActionId,
            arg.createAt
        )
    }

    data class Params(
        val performActionId: Int,
        val channelId: String,
        val messageTime: Long,
        val userId: String,
        val content: String,
        val createAt :Long
    )
}
