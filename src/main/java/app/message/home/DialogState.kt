package app.message.home

import androidx.compose.runtime.Immutable
import app.chat.model.ChatChannelUiModel

/**
 * Only one dialog can be open at a time; None means none is shown.
 */
@Immutable
sealed interface MessageHomeDialog {
    data object None : MessageHomeDialog

    data class ChannelProfile(val channel: ChatChannelUiModel) : MessageHomeDialog

    /** A channel for members: the user is asked to subscribe. */
    data class ChannelConfirm(val channelId: String) : MessageHomeDialog
}
