/*
 * Sets up the callbacks for translating one comment, with the scope's showLoading set to false.
 * Both the result handler and the error handler remove the comment's id from the set of ids being
 * translated. Cancellation is passed to TranslatingStartHandler.
 */
package co.evlera.zenvarex.feature.calendar.reply

import entity.CommentItem
import execution.FlowExecution
import network.Result

class TranslateConfigurator(
    private val model: CommentReplyViewModel,
    private val comment: CommentItem
) : (FlowExecution.Callbacks.ExecuteScope<Result<String>>) -> Unit {
    override fun invoke(scope: FlowExecution.Callbacks.ExecuteScope<Result<String>>) {
        scope.showLoading(false)
        scope.onResult(TranslateResultHandler(model, comment))
        scope.onError(TranslateErrorCallback(model, comment))
        scope.onCancel(TranslatingStartHandler(model, comment))
    }
}
