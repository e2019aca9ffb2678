/*
 * Holds one UI state snapshot and the event callback; content() renders ChatRoomContent from that
 * state's fields.
 */
package app.chat.room

import androidx.compose.runtime.Composable

internal class ChatRoomContentLambda(
    private val state: ChatRoomUiState,
    private val onEvent: (ChatRoomEvent) -> Unit,
) {
    @Composable
    fun content() {
        // The bottom indicator is shown only when the state's indicator equals SHOW.
        ChatRoomContent(
            channelId = state.channelId,
            channelType = state.channelType,
            chatList = state.chatList,
            showBottomIndicator = state.bottomIndicatorState == BottomIndicatorState.SHOW,
            onEvent = onEvent,
        )
    }
}
