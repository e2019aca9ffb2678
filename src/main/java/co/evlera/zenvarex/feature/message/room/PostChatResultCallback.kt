/*
 * Applies a send result to the view model's message list. On success, the entry with the message's
 * key is replaced at the front by a SUCCESS copy that carries the server id and creation time. On
 * failure, an ApiException also posts an error UI state, and the entry becomes an ERROR copy. Both
 * branches edit the list under the mutex and then refresh it.
 */
package co.evlera.zenvarex.feature.message.room

import api.ApiException
import api.Result
import chat.ChatMessage
import chat.ChatMessageResponse
import chat.ChatMessageStatus
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock
import ui.ErrorUiState

class PostChatResultCallback(
    private val viewModel: ChatRoomViewModel,
    private val message: ChatMessage,
) : (Result<ChatMessageResponse>) -> Unit {

    override fun invoke(result: Result<ChatMessageResponse>) {
        if (result is Result.Success) {
            viewModel.launchWithCatch(viewModel.dispatcher) {
                viewModel.mutex.withLock {
                    // Replace the pending message with the one confirmed by the server
                    val msgs = viewModel.messages.toMutableList()
                    // Removing every entry with this key before adding leaves exactly one entry
                    // for the message, at index 0.
                    msgs.removeIf { it.key == message.key }
                    msgs.add(
                        0,
                        message.copy(
                            id = result.data.id.toLong(),
                            createdAt = result.data.createdAt,
                            status = ChatMessageStatus.SUCCESS,
                        ),
                    )
                    viewModel.messages = msgs
                    viewModel.refreshMessages()
                }
            }
        } else if (result is Result.Failure) {
            val e = result.exception
            // Other failure types only mark the message ERROR, with no error state shown.
            if (e is ApiException) {
                viewModel._uiStateFlow.update { it.copy(error = ErrorUiState(viewModel.toErrorMessageRes(e))) }
            }

            viewModel.launchWithCatch(viewModel.dispatcher) {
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
}
