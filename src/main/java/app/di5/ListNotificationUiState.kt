/*
 * Holds the list-notification screen state; by default it is loading, with membership true and
 * notification status false.
 */
package app.di5

import androidx.compose.runtime.Stable

@Stable
data class ListNotificationUiState(
    val isLoading: Boolean = true,
    val isMembership: Boolean = true,
    val notificationStatus: Boolean = false,
    val dialogState: DialogState = DialogState.None
)
