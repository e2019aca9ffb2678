/*
 * Handles a send error by swapping the message's entry for an ERROR copy in the view model's list,
 * then refreshing it.
 */
package co.evlera.zenvarex.feature.message.room

import chat.ChatMessage
import chat.ChatMessageStatus
import kotlinx.coroutines.sync.withLock

class PostChatErrorCallback(
    private val viewModel: ChatRoomViewModel,
    private val message: ChatMessage,
) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        viewModel.launchWithCatch(viewModel.dispatcher) {
            // Holding the mutex keeps this read-copy-write of messages from racing other updates
            // that also take it.
            viewModel.mutex.withLock {
                val msgs = viewModel.messages.toMutableList()
                msgs.removeIf { it.key == message.key }
                msgs.add(0, message.copy(status = ChatMessageStatus.ERROR))
                viewModel.messages = msgs
                viewModel.refreshMessages()
            }
        }
    }
}
