/*
 * Forwards a string argument to the remote data source's clear call and returns nothing; nothing
 * here catches a failure from clear.
 */
package live.usecase

import app.data.source.RemoteDataSource
import app.usecase.SuspendUseCase
import javax.inject.Inject

class LeaveLiveChatUseCase @Inject constructor(
    private val zenvarexLiveChatService: RemoteDataSource
) : SuspendUseCase<String, Unit>() {


    override suspend fun buildSuspend(arg: String) {

        zenvarexLiveChatService.clear(arg)
    }
}
