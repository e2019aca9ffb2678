/*
 * Merges two paging results into a new ChatMessageSparseArray and returns its message list as one
 * PagingResult.
 */
package app.chat.messages

internal class PagingResultMerger(private val size: Int) : (PagingResult, PagingResult) -> PagingResult {
    override fun invoke(pagingResult: PagingResult, pagingResult2: PagingResult): PagingResult {
        ChatPresenter.logger.info("initial getPage by size merged")
        val result = ChatMessageSparseArray().apply {
            addMessages(messages = pagingResult.chatMessages, initializing = false)
            addMessages(messages = pagingResult2.chatMessages, initializing = false)
        }

        ChatPresenter.logger.info("ChatPageLifecycle getPage(pivotNo, size) - zip result")
        // The result carries the constructor's size, not the count of merged messages.
        return PagingResult(size, result.messageList)
    }
}
