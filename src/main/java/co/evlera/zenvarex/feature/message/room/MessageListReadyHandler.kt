/*
 * Runs after a message page has been applied and, if scrolling was requested, scrolls to the
 * page's keyword and then to the read label.
 */
package co.evlera.zenvarex.feature.message.room

import cd.Result
import zd.MessagePage

internal class MessageListReadyHandler(
    private val shouldScroll: Boolean,
    private val viewModel: ChatRoomViewModel,
    private val result: Result<MessagePage>,
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        if (shouldScroll) {
            // The cast holds only because MessageListResultHandler builds this from a
            // Result.Success; the Boolean argument is ignored.
            viewModel.scrollToKeyword((result as Result.Success).data.keyword)
            viewModel.scrollToReadLabelInternal()
        }
    }
}
