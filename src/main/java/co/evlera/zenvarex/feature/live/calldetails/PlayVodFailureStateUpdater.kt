/*
 * Sets errorUiState to viewModel.mapError of a VOD playback exception, keeping every other detail
 * state field through copy.
 */
package co.evlera.zenvarex.feature.live.calldetails

import kotlinx.coroutines.flow.update

internal class PlayVodFailureStateUpdater(
    private val viewModel: CallDetailsViewModel,
) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        viewModel._detailState.update {
            it.copy(errorUiState = viewModel.mapError(ex))
        }
    }
}
