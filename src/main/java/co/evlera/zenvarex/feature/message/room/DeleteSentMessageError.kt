/*
 * Handles a thrown error by calling reportError with an ErrorReporter that puts the same throwable
 * into the UI state.
 */
package co.evlera.zenvarex.feature.message.room

internal class DeleteSentMessageError(
    private val viewModel: ChatRoomViewModel,
) : Function1<Throwable, Unit> {

    override operator fun invoke(ex: Throwable) {
        viewModel.reportError(ex, ErrorReporter(viewModel, ex))
    }
}
