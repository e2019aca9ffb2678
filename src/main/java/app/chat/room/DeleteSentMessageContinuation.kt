/*
 * Flags each message whose messageIdValue equals messageId as deleted, holding the view model's
 * lock, then persists the updated list.
 */
package app.chat.room

import kotlinx.coroutines.sync.withLock

internal class DeleteSentMessageContinuation(
    private val viewModel: ChatRoomViewModel,
    private val messageId: Long
) {
    suspend fun run() {
        viewModel.lock.withLock {
            viewModel.messages = viewModel.messages.map { message ->
                if (message.messageIdValue == messageId) {
                    // A flagged copy keeps the message's position; when no id matches, the list is
                    // still persisted.
                    message.copy(deleted = true)
                } else {
                    message
                }
            }
            viewModel.persistMessages()
        }
    }
}
