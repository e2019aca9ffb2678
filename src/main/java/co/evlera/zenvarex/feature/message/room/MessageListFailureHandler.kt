/*
 * Stops the loading indicator and sets the error state from a failed message-page result.
 */
package co.evlera.zenvarex.feature.message.room

import cd.Result
import kotlinx.coroutines.flow.update
import zd.MessagePage

internal class MessageListFailureHandler(
    private val viewModel: ChatRoomViewModel,
    private val result: Result<MessagePage>,
) : (Throwable) -> Unit {
    /**
     * The argument is unused; the cast requires a Result.Failure, which MessageListResultHandler
     * always supplies.
     */
    override fun invoke(p1: Throwable) {
        viewModel.uiStateFlow.update {
            it.copy(
                isLoading = false,
                errorState = viewModel.toErrorState((result as Result.Failure).error),
            )
        }
    }
}
