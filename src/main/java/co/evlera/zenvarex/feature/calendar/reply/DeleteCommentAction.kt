/*
 * Wires one comment deletion into a flow-execution callback scope: start sets loading, results
 * apply success or failure, and thrown errors set an error state.
 */
package co.evlera.zenvarex.feature.calendar.reply

import execution.FlowExecution
import result.Result

internal class DeleteCommentAction(
  private val commentId: Long,
  private val model: CommentReplyViewModel,
) {

  fun handleExecute(scope: FlowExecution.Callbacks.Scope<Result<Unit>>) {
    scope.onResult(DeleteCommentResultHandler(commentId, model))
    scope.onError(DeleteCommentFailureHandler(model))
    scope.onStart(DeleteCommentStartHandler(model))
  }
}
