/*
 * Handles the result of fetching messages for a keyword: it applies the page, then either scrolls
 * to the keyword or records it for a later search.
 */
package co.evlera.zenvarex.feature.message.room

import cd.Result
import zd.MessagePage

internal class NewMessagesResultHandler(
    private val viewModel: ChatRoomViewModel,
    private val keyword: String,
) : (Result<MessagePage>) -> Unit {
    override fun invoke(result: Result<MessagePage>) {
        when (result) {
            is Result.Success -> {
                val page = result.data
                // Passes null as the first argument, the keyword as the second and false as the
                // third, with no after-update callback.
                viewModel.handleMessages(null, keyword, false, page)
                // A non-empty page lets the view scroll to the keyword at once.
                if (page.messages.isNotEmpty()) {
                    viewModel.scrollToKeyword(page.keyword)
                } else {
                    // An empty page clears hasPendingPrevious, sets the searching flag and stores
                    // the keyword as pending.
                    viewModel.hasPendingPrevious = false
                    viewModel.isSearchingFlow.value = true
                    viewModel.pendingKeywordFlow.value = page.keyword
                }
            }
            is Result.Failure -> {
                viewModel.reportError(result.error, NewMessagesFailureHandler(viewModel, result))
            }
        }
    }
}
