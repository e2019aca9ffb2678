/*
 * Names each dialog or bottom sheet the chat room can show; ChatRoomUiState holds one in
 * dialogStatus, so at most one is open, and None, its default, means nothing is shown.
 */
package app.chat.room

import androidx.compose.runtime.Immutable

@Immutable
sealed interface DialogStatus {
    data object ChatSettingBottomSheet : DialogStatus
    data object MenuBottomSheet : DialogStatus
    /**
     * Carries the requestId that the sheet refers to.
     */
    data class RetryDeleteMessageBottomSheet(val requestId: String) : DialogStatus
    data class ProfileDialog(
        val channelPhotoUrl: String,
        val stickerPhotoUrl: String,
        val channelName: String,
        val statusMessage: String,
    ) : DialogStatus

    data object LeaveChannel : DialogStatus

    /** The user has no nickname yet: asked to set one before chatting. */
    data object NicknameDialog : DialogStatus
    data object None : DialogStatus
}
