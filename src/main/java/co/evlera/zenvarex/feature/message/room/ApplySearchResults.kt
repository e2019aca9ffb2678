/*
 * Suspend action that loads a successful search result into the chat room: it marks earlier
 * messages as pending, clears the searching flag and hands 0, the keyword and the matched messages
 * to retryLoadMessages.
 */
package co.evlera.zenvarex.feature.message.room

import core.Result
import kotlinx.coroutines.flow.update
import model.ChatMessage

internal class ApplySearchResults(
    private val viewModel: ChatRoomViewModel,
    private val keyword: String,
    private val result: Result<List<ChatMessage>>,
) : suspend () -> Unit {

    override suspend operator fun invoke() {
        // The result is cast to Success; SearchResultHandler launches this action only in its
        // Success branch.
        val resultMessages = c40.a.i0((result as Result.Success).value)
        viewModel.hasPendingPrevious = true
        viewModel.isSearchingFlow.update { false }
        viewModel.retryLoadMessages(0, keyword, resultMessages)
    }
}
