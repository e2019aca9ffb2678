/*
 * Passes an exception thrown while loading messages to reportError, with a
 * MessageListThrowableState built from it.
 */
package co.evlera.zenvarex.feature.message.room

internal class MessageListExceptionHandler(
    private val viewModel: ChatRoomViewModel,
) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        viewModel.reportError(ex, MessageListThrowableState(viewModel, ex))
    }
}
