/*
 * Forwards an exception thrown while sending a comment to viewModel.reportError, with
 * SendCommentFailureStateUpdater supplying the state change.
 */
package co.evlera.zenvarex.feature.live.calldetails

internal class SendCommentFailureHandler(
    private val viewModel: CallDetailsViewModel,
) : (Throwable) -> Unit {
    override fun invoke(exception: Throwable) {
        viewModel.reportError(
            exception = exception,
            stateUpdater = SendCommentFailureStateUpdater(viewModel),
        )
    }
}
