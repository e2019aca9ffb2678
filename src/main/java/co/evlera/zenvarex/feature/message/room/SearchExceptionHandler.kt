/*
 * Passes a search exception to reportError, with ShowSearchException as the callback.
 */
package co.evlera.zenvarex.feature.message.room

internal class SearchExceptionHandler(private val viewModel: ChatRoomViewModel) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        viewModel.reportError(ex, ShowSearchException(viewModel, ex))
    }
}
