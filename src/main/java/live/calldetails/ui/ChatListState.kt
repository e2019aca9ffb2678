package live.calldetails.ui

import androidx.compose.runtime.Immutable
import app.chat.ui.ChatUiModel
import kotlinx.collections.immutable.ImmutableList

/**
 * Idle carries no messages. Loaded carries the whole list to render, newest first.
 */
@Immutable
sealed interface ChatListState {
    data object Idle : ChatListState
    data class Loaded(val messages: ImmutableList<ChatUiModel>) : ChatListState
}
