/*
 * Dispatches a comment-sending Result. Success launches SendCommentSuspendLambda on
 * viewModel.dispatcher to add the comment to the chat, Failure goes to reportError with
 * SendCommentErrorStateUpdater, and other variants do nothing.
 */
package co.evlera.zenvarex.feature.live.calldetails

import common.Result
import model.Comment

internal class SendCommentResultHandler(
    private val viewModel: CallDetailsViewModel,
) : (Result<Comment>) -> Unit {
    override fun invoke(result: Result<Comment>) {
        when (result) {
            is Result.Success -> viewModel.launchOnDispatcher(
                viewModel.dispatcher,
                SendCommentSuspendLambda(viewModel, result),
            )
            is Result.Failure -> viewModel.reportError(
                exception = result.exception,
                stateUpdater = SendCommentErrorStateUpdater(viewModel),
            )
            else -> Unit
        }
    }
}
