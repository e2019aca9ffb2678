/*
 * Writes viewModel.mapError of a comment-sending exception into errorUiState, copying the
 * remaining detail state fields unchanged.
 */
package co.evlera.zenvarex.feature.live.calldetails

import kotlinx.coroutines.flow.update

internal class SendCommentFailureStateUpdater(
    private val viewModel: CallDetailsViewModel,
) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        viewModel._detailState.update {
            it.copy(errorUiState = viewModel.mapError(ex))
        }
    }
}
