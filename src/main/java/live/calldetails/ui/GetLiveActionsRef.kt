package live.calldetails.ui

import app.chat.ui.ChatUiModel

/**
 * Forwards the chat model unchanged to onChatLongClick on the receiver.
 */
class GetLiveActionsRef(
    private val receiver: CallDetailsViewModel
) : Function1<ChatUiModel, Unit> {

    override fun invoke(chat: ChatUiModel) {
        receiver.onChatLongClick(chat)
    }
}
