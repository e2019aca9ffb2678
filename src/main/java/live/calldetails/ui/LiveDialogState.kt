package live.calldetails.ui

import androidx.compose.runtime.X0_2
import app.chat.ui.ChatUiModel
import app.model.PerformAction
import Wm.c_2

/**
 * One value describes the single dialog or sheet on screen. None means nothing is shown.
 */
@X0_2
sealed interface LiveDialogState {

    data object None : LiveDialogState
    data object LiveSettingsBottomSheet : LiveDialogState
    data object VodSettingsBottomSheet : LiveDialogState
    /**
     * Carries the message acted on and the actions offered for it.
     */
    data class OnLiveChatAction(
        val chatUiModel: ChatUiModel,
        val listActions: c_2<PerformAction>
    ) : LiveDialogState

    data object ConfirmLeaveLiveDialog : LiveDialogState
    data object ResolutionDialog : LiveDialogState

    data object CallNotAvailable : LiveDialogState
}
