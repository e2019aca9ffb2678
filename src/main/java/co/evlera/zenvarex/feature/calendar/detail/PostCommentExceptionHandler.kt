/*
 * Ends loading and builds the error state from any throwable through the view model's general
 * conversion, with no special case for API exceptions.
 */
package co.evlera.zenvarex.feature.calendar.detail

import kotlinx.coroutines.flow.update

internal class PostCommentExceptionHandler(
    private val viewModel: EventDetailViewModel
) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        viewModel.uiStateMutable.update {
            it.copy(isLoading = false, errorUiState = viewModel.toErrorState(ex))
        }
    }
}
