/*
 * Fallback for series load errors that shows a mapped message and clears the tag loading flag.
 */
package podcast.home

import app.errorhandler.ErrorMessageMapper
import kotlinx.coroutines.flow.update

internal class SeriesErrorReporter(
    private val viewModel: PodcastHomeViewModel,
    private val error: Throwable
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // Maps the error given at construction, not the invoke argument.
        viewModel.showErrorMessage(
            error = ErrorMessageMapper.toErrorMessage(error),
        )
        viewModel.mutableUiState.update { state ->
            state.copy(
                isLoadingTags = false,
            )
        }
    }
}
