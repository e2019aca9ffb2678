/*
 * Fetches a live chat message for a string argument by handing it straight to the injected remote
 * data source's fetch call.
 */
package live.usecase

import age.verification.Result
import app.data.source.RemoteDataSource
import app.model.LiveChatMessage2
import app.usecase.SuspendUseCase
import javax.inject.Inject

class FetchLiveChatUseCase @Inject constructor(
    private val zenvarexLiveChatService: RemoteDataSource
) : SuspendUseCase<String, Result<LiveChatMessage2>>() {

    override suspend fun buildSuspend(arg: String): Result<LiveChatMessage2> {
        // Errors are not mapped here; the source's Result is returned as is.
        return zenvarexLiveChatService.fetch(arg)
    }
}
