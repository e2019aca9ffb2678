/*
 * Puts a new message at the front of the view model's list under its lock, then persists and
 * notifies listeners.
 */
package app.chat.room

import app.model.ChatMessage2
import kotlinx.coroutines.sync.withLock

internal class PostChatInsertContinuation(
    private val viewModel: ChatRoomViewModel,
    private val message: ChatMessage2
) {
    suspend fun run() {
        viewModel.lock.withLock {
            val newItems = viewModel.messages.toMutableList().apply {
                // Index zero is where the error and success paths also place their copies.
                add(0, message)
            }
            viewModel.messages = newItems
            viewModel.persistMessages()
            viewModel.onMessagesChanged()
        }
    }
}
