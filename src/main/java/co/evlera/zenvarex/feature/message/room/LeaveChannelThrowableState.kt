/*
 * Sets the UI error state from the throwable captured at construction and ignores the one passed
 * to invoke; loading state is left as it is.
 */
package co.evlera.zenvarex.feature.message.room

import kotlinx.coroutines.flow.update

internal class LeaveChannelThrowableState(
    private val viewModel: ChatRoomViewModel,
    private val error: Throwable,
) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        viewModel.uiStateFlow.update {
            it.copy(errorState = viewModel.toErrorState(error))
        }
    }
}
