/*
 * Sets the chat UI error state from the error in a failed leave-channel result.
 */
package co.evlera.zenvarex.feature.message.room

import cd.Result
import kotlinx.coroutines.flow.update

internal class LeaveChannelFailureHandler(
    private val viewModel: ChatRoomViewModel,
    private val result: Result<Unit>,
) : (Throwable) -> Unit {
    /**
     * The Throwable argument is ignored; the error comes from the stored result, and the cast
     * requires a Result.Failure, which LeaveChannelResultHandler always supplies.
     */
    override fun invoke(p1: Throwable) {
        viewModel.uiStateFlow.update {
            it.copy(
                errorState = viewModel.toErrorState((result as Result.Failure).error),
            )
        }
    }
}
