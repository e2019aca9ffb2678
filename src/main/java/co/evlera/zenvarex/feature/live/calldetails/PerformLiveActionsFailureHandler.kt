/*
 * Sends an exception from a live action to viewModel.reportError, paired with
 * PerformLiveActionsFailureStateUpdater for the state change.
 */
package co.evlera.zenvarex.feature.live.calldetails

internal class PerformLiveActionsFailureHandler(
    private val viewModel: CallDetailsViewModel,
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        viewModel.reportError(
            exception = it,
            stateUpdater = PerformLiveActionsFailureStateUpdater(viewModel),
        )
    }
}
