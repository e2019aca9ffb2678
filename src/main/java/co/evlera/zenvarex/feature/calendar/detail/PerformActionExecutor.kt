package co.evlera.zenvarex.feature.calendar.detail

import core.Result
import domain.CalendarAction
import execution.FlowExecution

class PerformActionExecutor(
    private val action: CalendarAction,
    private val model: EventDetailViewModel,
    private val commentId: Long
) : (FlowExecution.Scope.Callbacks<Result<Unit>>) -> Unit {
    /**
     * Registers the success, error and finally callbacks on one model; the finally step sets
     * isLoading to false.
     */
    override fun invoke(execute: FlowExecution.Scope.Callbacks<Result<Unit>>) {
        execute.onSuccess(PerformActionResultHandler(action, model, commentId))
        execute.onError(PerformActionErrorHandler(model))
        execute.onFinally(PerformActionLoadingReset(model))
    }
}
