/*
 * Turns a failure into UI state while posting a comment. It sets loading to false and picks one of
 * two ways to build the error.
 */
package co.evlera.zenvarex.feature.calendar.reply

import errors.ErrorUiState
import kotlinx.coroutines.flow.update
import network.ApiException

class PostCommentErrorHandler(
    private val model: CommentReplyViewModel
) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        model._uiState.update {
            it.copy(
                isLoading = false,
                errorState = if (ex is ApiException) {
                    ErrorUiState(model.getErrorMessageRes(ex))
                } else {
                    model.toErrorState(ex)
                }
            )
        }
    }
}
