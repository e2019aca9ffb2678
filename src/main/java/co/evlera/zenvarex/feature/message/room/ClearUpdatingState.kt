/*
 * Sets isUpdatingSetting to true in the view model's UI state, leaving every other field
 * unchanged.
 */
package co.evlera.zenvarex.feature.message.room

import kotlinx.coroutines.flow.update

internal class ClearUpdatingState(private val model: ChatRoomViewModel) : () -> Unit {
    override fun invoke() {
        model.uiStateFlow.update {
            it.copy(
                isUpdatingSetting = true,
            )
        }
    }
}
