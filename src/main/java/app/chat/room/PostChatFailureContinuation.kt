/*
 * Handles a failed send by swapping each entry with the same requestIdValue for one ERROR copy at
 * index zero, then persisting and signalling the change, all inside the lock.
 */
package app.chat.room

import app.model.ChatMessage2
import app.model.SendStatus
import kotlinx.coroutines.sync.withLock

internal class PostChatFailureContinuation(
    private val viewModel: ChatRoomViewModel,
    private val message: ChatMessage2
) {
    private fun ChatMessage2.isSameMessage(other: ChatMessage2): Boolean {
        return requestIdValue == other.requestIdValue
    }

    suspend fun run() {
        viewModel.lock.withLock {
            val newItems = viewModel.messages.toMutableList().apply {
                removeIf { it.isSameMessage(message) }
                // Goes first even when nothing matched, so the list always grows or keeps size.
                add(0, message.copy(sendStatus = SendStatus.ERROR))
            }
            viewModel.messages = newItems
            viewModel.persistMessages()
            viewModel.onMessagesChanged()
        }
    }
}
