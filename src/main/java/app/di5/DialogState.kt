package app.di5

import androidx.compose.runtime.Stable

/** The dialog the notification list shows: none, "turn notifications on", or "members only". */
@Stable
sealed interface DialogState {
    data object NeedEnableNotification : DialogState

    data object NeedSubscription : DialogState

    data object None : DialogState
}
