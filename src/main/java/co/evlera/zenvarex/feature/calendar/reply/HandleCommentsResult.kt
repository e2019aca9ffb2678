/*
 * Handles the result of loading replies to a fan comment. The loading flag is cleared in every
 * case. A success with replies publishes a loaded section holding the fan comment and the other
 * comments. A failure passes the exception to the view model's error handling, whose block may
 * store an error state.
 */
package co.evlera.zenvarex.feature.calendar.reply

import c40.i0
import common.Result
import commentmodel.CommentItem
import commentmodel.CommentSection
import domain.CommentReply
import kotlinx.coroutines.flow.update

internal class HandleCommentsResult(
    private val viewModel: CommentReplyViewModel,
    private val fanComment: CommentItem,
) : (Result<List<CommentReply>>) -> Unit {
    override fun invoke(result: Result<List<CommentReply>>) = onResult(result)

    private fun onResult(result: Result<List<CommentReply>>) {
        // This runs before branching, so loading also ends on an empty success, which leaves the
        // section unchanged.
        viewModel.uiState.update { it.copy(isLoading = false) }
        when (result) {
            is Result.Success -> {
                // Only show the loaded section when there are replies
                if (result.data.isNotEmpty()) {
                    // The section update runs in a coroutine on the view model's dispatcher, so it
                    // may land after this method has returned.
                    viewModel.launchInScope(viewModel.dispatcher) {
                        viewModel.uiState.update { state ->
                            state.copy(
                                section =
                                    CommentSection.Loaded(
                                        fanComment = fanComment,
                                        otherComments = result.data.i0(),
                                    ),
                            )
                        }
                    }
                }
            }
            is Result.Failure -> {
                viewModel.handleError(result.exception) {
                    viewModel.uiState.update {
                        it.copy(isLoading = false, error = viewModel.toErrorState(result.exception))
                    }
                }
            }
        }
    }
}
