/*
 * Sets up the callbacks for an execution that returns Result<Unit>. Results go to
 * PerformActionResultHandler, which is given the request and the comment id. Errors and
 * cancellation go to the shared handlers, and both of those set loading to false.
 */
package co.evlera.zenvarex.feature.calendar.reply

import domain.CommentReplyRequest
import execution.FlowExecution
import network.Result

class PerformActionConfig(
    private val request: CommentReplyRequest,
    private val commentId: Long,
    private val model: CommentReplyViewModel
) : (FlowExecution.Callbacks.ExecuteScope<Result<Unit>>) -> Unit {
    override fun invoke(scope: FlowExecution.Callbacks.ExecuteScope<Result<Unit>>) {
        scope.onResult(PerformActionResultHandler(request, commentId, model))
        scope.onError(ExecuteErrorHandler(model))
        scope.onCancel(ExecuteCancelHandler(model))
    }
}
