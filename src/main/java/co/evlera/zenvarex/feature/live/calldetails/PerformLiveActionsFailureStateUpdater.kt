/*
 * Stores viewModel.mapError of a live action exception as errorUiState, copying all other detail
 * state fields unchanged.
 */
package co.evlera.zenvarex.feature.live.calldetails

import kotlinx.coroutines.flow.update

internal class PerformLiveActionsFailureStateUpdater(
    private val viewModel: CallDetailsViewModel,
) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        viewModel._detailState.update {
            it.copy(errorUiState = viewModel.mapError(ex))
        }
    }
}
