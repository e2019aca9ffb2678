/*
 * Error callback that clears the searching flag and sets an error state built from the exception
 * captured at construction.
 */
package co.evlera.zenvarex.feature.message.room

import kotlinx.coroutines.flow.update

internal class ShowSearchException(
    private val viewModel: ChatRoomViewModel,
    private val e: Throwable,
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        viewModel.uiStateFlow.update {
            it.copy(
                isSearching = false,
                errorState = viewModel.toErrorState(e)
            )
        }
    }
}
