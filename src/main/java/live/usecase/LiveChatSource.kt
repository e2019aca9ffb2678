/*
 * Exposes chat events as a Flow by passing the String argument straight to the remote data
 * source's observe call, with no filtering or mapping.
 */
package live.usecase

import app.data.source.RemoteDataSource
import app.model.ChatEvent
import app.usecase.ObservableUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class LiveChatSource @Inject constructor(
    private val zenvarexLiveChatService: RemoteDataSource
) : ObservableUseCase<String, ChatEvent>() {

    override fun buildObservable(arg: String): Flow<ChatEvent> = zenvarexLiveChatService.observe(arg)
}
