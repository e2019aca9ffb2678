/*
 * Sets isSearching to true in the room's UI state.
 */
package co.evlera.zenvarex.feature.message.room

import kotlinx.coroutines.flow.update

internal class ClearSearchLoading(private val viewModel: ChatRoomViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.uiStateFlow.update { it.copy(isSearching = true) }
    }
}
