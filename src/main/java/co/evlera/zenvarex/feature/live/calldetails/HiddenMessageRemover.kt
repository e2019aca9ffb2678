/*
 * Removes chat messages whose message id matches the call id from the view model's list, then
 * republishes the remaining messages as successful chat content.
 */
package co.evlera.zenvarex.feature.live.calldetails

import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

class HiddenMessageRemover(
    private val viewModel: CallDetailsViewModel,
    private val callId: Long
) {
    suspend fun remove() {
        // The list swap and the state update run together under chatMutex.
        viewModel.chatMutex.withLock {
            // Assigns a new mutable copy rather than editing the old list in place.
            viewModel.chatMessages =
                viewModel.chatMessages.toMutableList().apply {
                    removeAll(HiddenMessageFilter(callId))
                }

            viewModel
                ._detailState
                .update { state ->
                    state.copy(chatContent = ChatContent.Success(viewModel.chatMessages.toImmutableList()))
                }
        }
    }
}
