/*
 * Sets the UI error state from a failed new-messages result and leaves the loading flag untouched.
 */
package co.evlera.zenvarex.feature.message.room

import cd.Result
import kotlinx.coroutines.flow.update
import zd.MessagePage

internal class NewMessagesFailureHandler(
    private val viewModel: ChatRoomViewModel,
    private val result: Result<MessagePage>,
) : (Throwable) -> Unit {
    /**
     * The argument is unused; the cast requires a Result.Failure, which NewMessagesResultHandler
     * always supplies.
     */
    override fun invoke(p1: Throwable) {
        viewModel.uiStateFlow.update {
            it.copy(
                errorState = viewModel.toErrorState((result as Result.Failure).error),
            )
        }
    }
}
