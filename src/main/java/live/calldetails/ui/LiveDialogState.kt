package live.calldetails.ui

import androidx.compose.runtime.Immutable
import app.chat.ui.ChatUiModel
import app.model.PerformAction

/**
 * One value describes the single popup or sheet on screen. None means nothing is shown.
 */
@Immutable
sealed interface CallDetailsPopup {

    data object None : CallDetailsPopup
    data object LiveMoreMenu : CallDetailsPopup
    data object VodMoreMenu : CallDetailsPopup
    /**
     * Carries the message acted on and the actions offered for it.
     */
    data class ChatActions(
        val chat: ChatUiModel,
        val actions: List<PerformAction>
    ) : CallDetailsPopup

    data object EndCallConfirm : CallDetailsPopup
    data object ResolutionList : CallDetailsPopup

    /** The call has ended (its replay comes later). */
    data object Notice : CallDetailsPopup
}
