/*
 * Reacts only to a failed VOD playback Result, forwarding its exception with
 * PlayVodErrorStateUpdater to reportError. Success and any other variant change nothing.
 */
package co.evlera.zenvarex.feature.live.calldetails

import common.Result

internal class PlayVodResultHandler(
    private val viewModel: CallDetailsViewModel,
) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        when (result) {
            is Result.Failure -> viewModel.reportError(
                exception = result.exception,
                stateUpdater = PlayVodErrorStateUpdater(viewModel),
            )
            else -> Unit
        }
    }
}
