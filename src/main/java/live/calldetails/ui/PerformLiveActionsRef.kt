package live.calldetails.ui

import app.chat.ui.ChatUiModel
import app.model.PerformAction

/**
 * Passes the action and the chat model, in that order, to onChatActionClick.
 */
class PerformLiveActionsRef(
    private val receiver: CallDetailsViewModel
) : Function2<PerformAction, ChatUiModel, Unit> {

    override fun invoke(action: PerformAction, chatUiModel: ChatUiModel) {
        receiver.onChatActionClick(action, chatUiModel)
    }
}
