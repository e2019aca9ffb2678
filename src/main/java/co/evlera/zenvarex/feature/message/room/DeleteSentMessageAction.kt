/*
 * Marks every sent message with a matching messageId as deleted rather than removing it, holding
 * the view model's mutex while it replaces the list.
 */
package co.evlera.zenvarex.feature.message.room

import kotlinx.coroutines.sync.withLock

internal class DeleteSentMessageAction(
    private val viewModel: ChatRoomViewModel,
    private val messageId: Long,
) : suspend () -> Unit {

    override suspend fun invoke() {
        viewModel.mutex.withLock {
            // map builds a new list, which is stored before refreshMessages runs, so the refresh
            // sees the deleted flags.
            viewModel.messages.toMutableList()
                .map { if (it.messageId == messageId) it.copy(isDeleted = true) else it }
                .also {
                    viewModel.setMessages(it)
                    viewModel.refreshMessages()
                }
        }
    }
}
