/*
 * Suspend action that narrows the cached messages to one room under the mutex, then sends the text
 * again.
 */
package co.evlera.zenvarex.feature.message.room

import kotlinx.coroutines.sync.withLock

internal class RetryRemoveMessage(
    private val viewModel: ChatRoomViewModel,
    private val text: String,
    private val roomId: String?,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        viewModel.mutex.withLock {
            val currentMessages = viewModel.messages
            val newList = currentMessages.toMutableList()
            // If roomId is null or blank, nothing is removed. Otherwise only messages whose roomId
            // equals it are kept: with roomId "a", messages from rooms "a" and "b" leave only "a".
            newList.removeIf { !roomId.isNullOrBlank() && it.roomId != roomId }
            viewModel.messages = newList
        }
        // Sending happens after the lock is released.
        viewModel.sendTextMessage(text)
    }
}
