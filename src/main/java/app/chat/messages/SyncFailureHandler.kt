/*
 * Handles a failed message sync by logging the error message and notifying the presenter's message
 * handlers.
 */
package app.chat.messages

import handler.ChatMessageHandler
import util.HandlerHelper

internal class SyncFailureHandler(private val presenter: ChatPresenter) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // Handlers get onSyncMessageComplete on failure too, which matches the onSyncMessageStart
        // posted by SyncStartAction.
        HandlerHelper.post(presenter.messageHandlers, ChatMessageHandler::onSyncMessageComplete)
        ChatPresenter.logger.error("syncMessage failed : ${e.message}")
    }
}
