/*
 * Wires the callbacks for a live action flow. A successful Result goes to
 * PerformLiveActionsResultHandler with the item and action, and a failure goes to
 * PerformLiveActionsFailureHandler.
 */
package co.evlera.zenvarex.feature.live.calldetails

import chat.LiveAction
import common.Result
import model.LiveActionItem
import usecase.FlowExecution

internal class PerformLiveActionsExecuteBlock(
    private val item: LiveActionItem,
    private val viewModel: CallDetailsViewModel,
    private val action: LiveAction?,
) : (FlowExecution.ExecuteScope<Result<Unit>>) -> Unit {
    override fun invoke(scope: FlowExecution.ExecuteScope<Result<Unit>>) {
        scope.onSuccess(PerformLiveActionsResultHandler(item, viewModel, action))
        scope.onFailure(PerformLiveActionsFailureHandler(viewModel))
    }
}
