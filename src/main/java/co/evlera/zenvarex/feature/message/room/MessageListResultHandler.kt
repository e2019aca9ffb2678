/*
 * Handles the result of loading a page of messages for one channel and page key, updating the
 * shared UI state held by the view model.
 */
package co.evlera.zenvarex.feature.message.room

import cd.Result
import kotlinx.coroutines.flow.update
import zd.MessagePage

internal class MessageListResultHandler(
    private val viewModel: ChatRoomViewModel,
    private val channelId: String,
    private val pageKey: String,
    private val shouldScroll: Boolean,
) : (Result<MessagePage>) -> Unit {
    override fun invoke(result: Result<MessagePage>) {
        when (result) {
            is Result.Success -> {
                // Scrolling is left to the onAfterUpdate callback instead of being done here, so
                // it can run after the messages have been applied.
                viewModel.handleMessages(
                    channelId = channelId,
                    pageKey = pageKey,
                    shouldScroll = shouldScroll,
                    page = result.data,
                    onAfterUpdate = MessageListReadyHandler(shouldScroll, viewModel, result),
                )
                // Loading is cleared only after handleMessages returns; on failure the failure
                // handler clears it instead.
                viewModel.uiStateFlow.update { it.copy(isLoading = false) }
            }
            is Result.Failure -> {
                // The whole result is passed on so the handler can read the error from it.
                viewModel.reportError(result.error, MessageListFailureHandler(viewModel, result))
            }
        }
    }
}
