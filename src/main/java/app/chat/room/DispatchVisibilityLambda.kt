/*
 * Suspending block that reads the visibility State once and sends the matching bottom button state
 * to onEvent.
 */
package app.chat.room

import androidx.compose.runtime.State
import app.chat.room.ChatAction as ChatRoomEvent
import kotlinx.coroutines.CoroutineScope

internal class DispatchVisibilityLambda(
    private val onEvent: (ChatRoomEvent) -> Unit,
    private val isVisible: State<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // true maps to SHOW and false to NONE; a later change needs another run of this block.
        if (isVisible.value) {
            onEvent(ChatRoomEvent.UpdateBottomButtonState(BottomButtonState.SHOW))
        } else {
            onEvent(ChatRoomEvent.UpdateBottomButtonState(BottomButtonState.NONE))
        }
    }
}
