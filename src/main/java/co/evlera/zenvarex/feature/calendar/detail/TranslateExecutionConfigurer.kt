/*
 * Sets up one comment's translation run so that it cannot be cancelled. Its start, success and
 * failure callbacks are all built for the same comment, so pending and translated state stay keyed
 * by that comment's id.
 */
package co.evlera.zenvarex.feature.calendar.detail

import result.Result
import uimodel.CommentItem
import usecase.FlowExecution

internal class TranslateExecutionConfigurer(
    private val viewModel: EventDetailViewModel,
    private val comment: CommentItem
) : (FlowExecution.Callbacks.Builder<Result<String>>) -> Unit {
    override fun invoke(builder: FlowExecution.Callbacks.Builder<Result<String>>) {
        builder.setCancellable(false)
        builder.onSuccess(TranslateResultHandler(viewModel, comment))
        builder.onFailure(TranslateFailureHandler(viewModel, comment))
        builder.onStart(TranslateStartHandler(viewModel, comment))
    }
}
