/*
 * Stops the loading indicator and sets the error state from the throwable captured at
 * construction, ignoring the one passed to invoke.
 */
package co.evlera.zenvarex.feature.message.room

import kotlinx.coroutines.flow.update

internal class MessageListThrowableState(
    private val viewModel: ChatRoomViewModel,
    private val error: Throwable,
) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        viewModel.uiStateFlow.update {
            it.copy(isLoading = false, errorState = viewModel.toErrorState(error))
        }
    }
}
