/*
 * Turns a failed comment post into UI state by ending loading and setting an error state.
 */
package co.evlera.zenvarex.feature.calendar.detail

import error.ErrorUiState
import kotlinx.coroutines.flow.update
import result.ApiException

internal class PostCommentErrorHandler(
    private val viewModel: EventDetailViewModel
) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        viewModel.uiStateMutable.update {
            it.copy(
                isLoading = false,
                errorUiState = if (ex is ApiException) {
                    ErrorUiState(errorStringRes = viewModel.getErrorMessageRes(ex))
                } else viewModel.toErrorState(ex)
            )
        }
    }
}
