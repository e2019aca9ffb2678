/*
 * Shows the channel settings dialog from the chat room state and turns its dismiss and save
 * callbacks into ChatAction events.
 */
package app.chat.room

import app.model.ChannelType
import androidx.compose.runtime.Composable

@Composable
fun ChannelSettingsContent(
    uiState: ChatRoomUiState,
    onAction: (ChatAction) -> Unit
) {
        // The dialog is visible only while bottomInputBarStateValue is SHOW. Saving sends
        // UpdateSetting before the hide action, so the new values go out before the dialog closes.
        // Dismissing only hides it, so any edits are dropped.
        ChannelSettingsDialog(
            showDialog = uiState.bottomInputBarStateValue == BottomInputBarState.SHOW,
            isGroup = uiState.channelType == ChannelType.GROUP,
            onDismiss = {
                onAction(ChatAction.ToggleChatSettingVisibility(false))
            },
            onSave = { newChannelName, newMyName, newIsGetNotification, newMessageTextSize ->
                onAction(ChatAction.UpdateSetting(newChannelName, newMyName, newIsGetNotification, newMessageTextSize))
                onAction(ChatAction.ToggleChatSettingVisibility(false))
            },
            preferredChannelName = uiState.preferredChannelName,
            preferredNickname = uiState.preferredNickname,
            isGetNotification = uiState.isGetNotificationEnabled,
            messageTextSize = uiState.messageTextSize
        )
}
