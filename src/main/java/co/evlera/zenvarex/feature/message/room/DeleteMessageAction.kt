/*
 * Deletes a local message by dropping every entry whose localId matches from the view model's list
 * under its mutex, then stores the list and refreshes.
 */
package co.evlera.zenvarex.feature.message.room

import kotlinx.coroutines.sync.withLock

internal class DeleteMessageAction(
    private val viewModel: ChatRoomViewModel,
    private val messageId: String,
) {

    suspend operator fun invoke() = viewModel.mutex.withLock {
        val filtered = viewModel.messages.toMutableList()
            .apply { removeIf(MessageIdMatcher(messageId)) }

        viewModel.setMessages(filtered)
        viewModel.refreshMessages()
    }
}
