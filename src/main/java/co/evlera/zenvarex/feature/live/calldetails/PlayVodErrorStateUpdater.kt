/*
 * Maps a VOD playback exception through viewModel.mapError and stores it as errorUiState;
 * PlayVodResultHandler passes this updater to reportError.
 */
package co.evlera.zenvarex.feature.live.calldetails

import kotlinx.coroutines.flow.update

internal class PlayVodErrorStateUpdater(
    private val viewModel: CallDetailsViewModel,
) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        viewModel._detailState.update {
            it.copy(
                errorUiState = viewModel.mapError(ex),
            )
        }
    }
}
