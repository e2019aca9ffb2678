package app.message.home

import androidx.compose.runtime.Stable

/**
 * isLoading defaults to true, so a freshly created state starts in loading with no dialog shown.
 */
@Stable
data class MessageHomeUiState(
    val isLoading: Boolean = true,
    val dialog: MessageHomeDialog = MessageHomeDialog.None,
    val isMembership: Boolean = false,
    val isAdPushOn: Boolean = false
) {
    /** The swipe actions (alarm, read) of the subscribed channels are a member's. */
    val isEditMode: Boolean get() = isMembership

    /** Handed to the analytics as the user's membership. */
    val analyticsFlag: Boolean get() = isMembership
}
