/*
 * Confirms a sent message: under the view model's lock it removes entries sharing the message's
 * requestIdValue and puts in front a SUCCESS copy carrying server-assigned values, then persists
 * and notifies.
 */
package app.chat.room

import age.verification.Result
import app.model.ChatMessage2
import app.model.SendMessage
import app.model.SendStatus
import kotlinx.coroutines.sync.withLock

internal class PostChatSuccessContinuation(
    private val viewModel: ChatRoomViewModel,
    private val message: ChatMessage2,
    private val messageResult: Result<SendMessage>
) {
    private fun ChatMessage2.isSameMessage(other: ChatMessage2): Boolean {
        return requestIdValue == other.requestIdValue
    }

    suspend fun run() {
        viewModel.lock.withLock {
            val newItems = viewModel.messages.toMutableList().apply {
                removeIf { it.isSameMessage(message) }
                // messageKey becomes messageId and cursorPosition becomes createdAt; messageResult
                // must be Result.Success, or the cast throws before messages is reassigned,
                // leaving the stored list unchanged.
                add(
                    0,
                    message.copy(
                        messageId = (messageResult as Result.Success).data.messageKey.toLong(),
                        createdAt = (messageResult as Result.Success).data.cursorPosition,
                        sendStatus = SendStatus.SUCCESS
                    )
                )
            }
            viewModel.messages = newItems
            viewModel.persistMessages()
            viewModel.onMessagesChanged()
        }
    }
}
