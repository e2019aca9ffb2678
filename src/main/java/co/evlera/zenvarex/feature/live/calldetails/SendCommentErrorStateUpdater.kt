/*
 * Stores viewModel.mapError of a comment-sending exception as errorUiState;
 * SendCommentResultHandler passes this updater to reportError for failed Results.
 */
package co.evlera.zenvarex.feature.live.calldetails

import kotlinx.coroutines.flow.update

internal class SendCommentErrorStateUpdater(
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
