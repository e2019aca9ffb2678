/*
 * Rebuilds the chat list without the messages matching the action and publishes it to the detail
 * state as Loaded, all inside chatMutex so concurrent edits to chatMessages cannot interleave.
 */
package co.evlera.zenvarex.feature.live.calldetails

import chat.LiveAction
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

/**
 * Removes the chat messages matching [action] and publishes the remaining list.
 */
internal class PerformLiveActionsSuspendLambda(
    private val viewModel: CallDetailsViewModel,
    private val action: LiveAction?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.chatMutex.withLock {
            // Filters a fresh copy, so the list held by viewModel.chatMessages is never mutated in
            // place; the copy is then assigned back.
            val retained = ArrayList(viewModel.chatMessages).apply {
                removeIf { message -> message.matches(action) }
            }
            viewModel.chatMessages = retained
            viewModel._detailState.update {
                it.copy(
                    chatMessagesState = ChatMessagesState.Loaded(viewModel.chatMessages.toImmutableList()),
                )
            }
        }
    }
}
