/*
 * When a sync subscription starts, keeps its c_2 in the presenter's disposables and tells the
 * message handlers the sync started.
 */
package app.chat.messages

import handler.ChatMessageHandler
import kk.c_2
import util.HandlerHelper

internal class SyncStartAction(private val presenter: ChatPresenter) : (c_2) -> Unit {

    override fun invoke(disposable: c_2) {
        presenter.disposables.add(disposable)
        HandlerHelper.post(presenter.messageHandlers, ChatMessageHandler::onSyncMessageStart)
    }
}
