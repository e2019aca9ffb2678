/*
 * Stops the loading indicator and sets the error state from the exception given to invoke.
 */
package co.evlera.zenvarex.feature.message.room

import kotlinx.coroutines.flow.update

internal class PrivateChannelErrorHandler(
    private val viewModel: ChatRoomViewModel,
) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        viewModel.uiStateFlow.update {
            it.copy(isLoading = false, errorState = viewModel.toErrorState(ex))
        }
    }
}
