/*
 * Builds the chat room's bottom bar by handing the channel type and four callbacks to
 * ChatBottomBarContent, and each callback dispatches one fixed ChatAction through onAction.
 */
package app.chat.room

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.model.ChannelType

/** Bar content for the channel type; each callback sends one [ChatAction]. */
class ChatRoomBottomBarLambda(
    private val uiState: ChatRoomUiState,
    private val onAction: (ChatAction) -> Unit,
) {
    @Composable
    operator fun invoke() { chatRoomBottomBar() }

    @Composable
    private fun chatRoomBottomBar() {
        val channelType: ChannelType = uiState.channelType
        // Each callback is remembered with onAction as its only key, so it stays the same instance
        // across recompositions until onAction changes. Names differ from actions: onCancel opens
        // media, onMuteOn shows chat settings, onPinOn shows leave-channel.
        val onSelectionChanged: () -> Unit = remember(onAction) { { onAction(ChatAction.ToggleMenuVisibility(false)) } }
        val onCancel: () -> Unit = remember(onAction) { { onAction(ChatAction.OpenMedia) } }
        val onMuteOn: () -> Unit = remember(onAction) { { onAction(ChatAction.ToggleChatSettingVisibility(true)) } }
        val onPinOn: () -> Unit = remember(onAction) { { onAction(ChatAction.ToggleLeaveChannelVisibility(true)) } }
        ChatBottomBarContent(
            channelType = channelType,
            onSelectionChanged = onSelectionChanged,
            onCancel = onCancel,
            onMuteOn = onMuteOn,
            onPinOn = onPinOn,
        )
    }
}
