package app.message.home

import androidx.compose.runtime.Immutable
import app.chat.model.ChatChannelUiModel

/**
 * Only one dialog can be open at a time; None means none is shown.
 */
@Immutable
sealed interface DialogState {
    data object None : DialogState

    data class ProfileDialog(val channel: ChatChannelUiModel) : DialogState

    data class NeedSubscriptionDialog(val channelId: String) : DialogState
}
