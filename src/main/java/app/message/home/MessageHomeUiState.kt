package app.message.home

import androidx.compose.runtime.Stable

/**
 * isLoading defaults to true, so a freshly created state starts in loading with no dialog shown.
 */
@Stable
data class MessageHomeUiState(
    val isLoading: Boolean = true,
    val dialogState: DialogState = DialogState.None,
    val isMembership: Boolean = false,
    val isAdPushOn: Boolean = false
)
