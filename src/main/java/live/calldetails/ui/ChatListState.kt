package live.calldetails.ui

import androidx.compose.runtime.Immutable as X0_2
import app.chat.ui.ChatUiModel
import kotlinx.collections.immutable.ImmutableList as c_2

/**
 * Idle carries no messages. Loaded carries the whole list to render, newest first.
 */
@X0_2
sealed interface ChatListState {
    data object Idle : ChatListState
    data class Loaded(val messages: c_2<ChatUiModel>) : ChatListState
}
