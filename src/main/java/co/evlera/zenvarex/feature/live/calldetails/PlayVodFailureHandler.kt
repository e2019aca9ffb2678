/*
 * Sends a thrown VOD playback exception to viewModel.reportError, along with
 * PlayVodFailureStateUpdater for the state change.
 */
package co.evlera.zenvarex.feature.live.calldetails

internal class PlayVodFailureHandler(
    private val viewModel: CallDetailsViewModel,
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        viewModel.reportError(
            exception = it,
            stateUpdater = PlayVodFailureStateUpdater(viewModel),
        )
    }
}
