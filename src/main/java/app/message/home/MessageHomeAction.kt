package app.message.home

import androidx.compose.runtime.Immutable
import app.chat.model.ChatChannelUiModel

@Immutable
sealed interface MessageHomeEvent {
    data class MarkAsRead(val channelId: String, val lastMsgTime: Long) : MessageHomeEvent

    data class ChannelClick(val channelId: String) : MessageHomeEvent

    data class OpenProfile(val channel: ChatChannelUiModel) : MessageHomeEvent

    data object DismissDialog : MessageHomeEvent

    data class AlarmToggle(val channelId: String, val status: Boolean) : MessageHomeEvent

    data class HideChannel(val channelId: String) : MessageHomeEvent

    data object GoSubscribe : MessageHomeEvent

    data object BackClick : MessageHomeEvent

    data class ShowWarningMessage(val message: String) : MessageHomeEvent

    data class AddChannel(
        val channel: ChatChannelUiModel
    ) : MessageHomeEvent

    /** The open dialog's confirm button (the dialog itself is dismissed first). */
    data object DialogConfirmed : MessageHomeEvent

    /** A result handed back by the screen above when it closed. */
    data class NavResult(val result: String) : MessageHomeEvent
}
