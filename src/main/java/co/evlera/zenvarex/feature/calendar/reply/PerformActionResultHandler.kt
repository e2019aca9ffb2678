/*
 * Handles the result of a report or hide action on one comment. On success, reporting the main
 * comment emits a navigation event, and a reported reply's id goes into loadingIds. Either way,
 * loading ends with a reported or hidden message, and failure goes to the view model's error
 * handling.
 */
package co.evlera.zenvarex.feature.calendar.reply

import co.evlera.zenvarex.feature.calendar.uimodel.ReplyResult
import data.ReplyActionRequest
import errorstate.ErrorUiState
import kotlinx.coroutines.flow.update
import resources.R
import result.Result

internal class PerformActionResultHandler(
  private val action: ReplyActionRequest,
  private val commentId: Long,
  private val model: CommentReplyViewModel,
) : (Result<Unit>) -> Unit {

    override fun invoke(result: Result<Unit>) {
        when (result) {
            is Result.Success -> {
                // Only the exact type "REPORT" counts as a report; any other type takes the hide
                // branch, which changes no id set.
                val messageResId = if (action.type == "REPORT") {
                    if (commentId == model.commentId) {
                        model.navigator.emit(ReplyResult.ReportComment(commentId))
                    } else {
                        model.loadingIds.update { ids ->
                            ids.toMutableSet().apply { add(commentId) }
                        }
                    }
                    R.string.comment_reported
                } else {
                    R.string.comment_hidden
                }
                model.uiState.update { state ->
                    state.copy(isLoading = false, errorState = ErrorUiState(errorMessageResId = messageResId))
                }
            }

            is Result.Failure -> {
                model.handleError(result.error, PerformActionErrorHandler(model))
            }
        }
    }
}
