/*
 * Passes an exception thrown while leaving a channel to reportError, with a
 * LeaveChannelThrowableState built from it.
 */
package co.evlera.zenvarex.feature.message.room

internal class LeaveChannelExceptionHandler(
    private val viewModel: ChatRoomViewModel,
) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        viewModel.reportError(ex, LeaveChannelThrowableState(viewModel, ex))
    }
}
