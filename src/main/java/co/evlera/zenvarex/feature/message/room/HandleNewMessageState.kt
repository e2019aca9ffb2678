/*
 * Moves the new-message indicator forward when a true flag arrives: from NONE it calls
 * showNewMessage, and from SHOW it switches to NEW_MESSAGE.
 */
package co.evlera.zenvarex.feature.message.room

import kotlinx.coroutines.flow.update
import state.NewMessageState

internal class HandleNewMessageState(
    private val model: ChatRoomViewModel,
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // A false flag, or any other current state, leaves the UI state untouched.
        if (model.uiState.value.newMessageState == NewMessageState.NONE && it) {
            model.showNewMessage()
        } else if (model.uiState.value.newMessageState == NewMessageState.SHOW && it) {
            model.uiStateFlow.update {
                it.copy(
                    newMessageState = NewMessageState.NEW_MESSAGE,
                )
            }
        }
    }
}
