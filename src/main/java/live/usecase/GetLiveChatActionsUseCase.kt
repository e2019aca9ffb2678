/*
 * Loads the chat actions for one message in the user's current language. The language code is read
 * first. It is then sent with the message's content, channel, user and time to the remote list
 * call. An empty result is reported as a failure.
 */
package live.usecase

import age.verification.EmptyListException
import age.verification.Result
import app.config.usecase.GetCurrentLanguageUseCase
import app.model.PerformAction
import app.network.RemoteApi
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import javax.inject.Inject

/**
 * [GetLiveChatActionsUseCase] 는 Live 채팅동작을 [PerformAction] 리스트로 가져온다.
 */

class GetLiveChatActionsUseCase @Inject constructor(
    private val liveRepository: RemoteApi,
    private val getCurrentLanguageUseCase: GetCurrentLanguageUseCase
) : SuspendUseCase<GetLiveChatActionsUseCase.Params, Result<List<PerformAction>>>() {

    override suspend fun execute(params: Params): Result<List<PerformAction>> {
        // The language lookup must finish before the network call because its code becomes the
        // locale argument.
        val language = getCurrentLanguageUseCase.invoke(NoParams).code
        return when (val result = liveRepository.fetchList(
            locale = language,
            content = params.content,
            channelId = params.channelId,
            userId = params.userId,
            messageTime = params.messageTime
        )) {
            is Result.Success -> result.data.let { data ->
                if (data.isEmpty()) Result.Error(EmptyListException)
                else Result.Success(data)
            }
            is Result.Error -> Result.Error(result.exception)
        }
    }

    data class Params(
        val content: String,
        val channelId: String,
        val userId: String,
        val messageTime: Long
    )

}
