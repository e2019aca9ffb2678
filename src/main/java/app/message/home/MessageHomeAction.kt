package app.message.home

import androidx.compose.runtime.Immutable
import app.chat.model.ChatChannelUiModel

@Immutable
sealed interface MessageHomeAction {
    data class MarkReadMessage(val channelId: String, val lastMsgTime: Long) : MessageHomeAction

    data class EnterChatRoom(val channelId: String) : MessageHomeAction

    data class ShowProfileDialog(val channel: ChatChannelUiModel) : MessageHomeAction

    data object DismissDialog : MessageHomeAction

    data class ToggleAlert(val channelId: String, val status: Boolean) : MessageHomeAction

    data class HideChatChannel(val channelId: String) : MessageHomeAction

    data object GoSubscribe : MessageHomeAction

    data object GoBack : MessageHomeAction

    data class ShowWarningMessage(val message: String) : MessageHomeAction

    data class PressProfileButton(
        val channel: ChatChannelUiModel
    ) : MessageHomeAction
}
