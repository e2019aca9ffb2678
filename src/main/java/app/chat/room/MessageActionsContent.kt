/*
 * Shows the actions sheet for an unsent message and maps its edit and delete choices to retry and
 * delete actions for that message's request id.
 */
package app.chat.room

import androidx.compose.runtime.Composable

@Composable
fun MessageActionsContent(
    onAction: (ChatAction) -> Unit,
    uiState: ChatRoomUiState
) {
    // Edit and delete cast dialogStatus to RetryDeleteMessageBottomSheet, which throws if any
    // other status is active. Dismiss passes an empty request id.
    MessageActionsSheet(
        onDismiss = {
            onAction(ChatAction.ToggleRetryDeleteDialogVisibility(false, ""))
        },
        onEdit = {
            (uiState.dialogStatus as DialogStatus.RetryDeleteMessageBottomSheet).requestId.let { sendRequestId ->
                onAction(ChatAction.RetrySendMessage(sendRequestId))
            }
        },
        onDelete = {
            (uiState.dialogStatus as DialogStatus.RetryDeleteMessageBottomSheet).requestId.let { sendRequestId ->
                onAction(ChatAction.DeleteMessage(sendRequestId))
            }
        }
    )
}
