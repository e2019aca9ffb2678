package live.calldetails.ui

import androidx.compose.runtime.X0_2
import app.chat.ui.ChatUiModel
import Wm.c_2

/**
 * Idle carries no messages. NewChat carries the whole list to render.
 */
@X0_2
sealed interface ChatListState {
    data object Idle : ChatListState
    data class NewChat(val newChat: c_2<ChatUiModel>) : ChatListState
}
