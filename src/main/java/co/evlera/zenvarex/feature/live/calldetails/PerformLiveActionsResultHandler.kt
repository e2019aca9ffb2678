/*
 * Turns a live action Result into detail state. On Success it picks a toast message, and for
 * reports it also starts message removal; on Failure it calls reportError with
 * PerformLiveActionErrorHandler.
 */
package co.evlera.zenvarex.feature.live.calldetails

import chat.LiveAction
import common.Result
import kotlinx.coroutines.flow.update
import model.LiveActionItem
import ui.ErrorUiState

/**
 * Handles the result of a live action; a successful report also removes the reported messages.
 */
internal class PerformLiveActionsResultHandler(
    private val item: LiveActionItem,
    private val viewModel: CallDetailsViewModel,
    private val action: LiveAction?,
) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        when (result) {
            is Result.Success -> {
                // This is an exact string comparison. Type "REPORT" launches removal of matching
                // chat messages and picks the report toast; any other type only gets the generic
                // action toast.
                val messageRes = if (item.type == "REPORT") {
                    viewModel.launchOnDispatcher(
                        viewModel.dispatcher,
                        PerformLiveActionsSuspendLambda(viewModel, action),
                    )
                    resources.R.string.toast_report_success
                } else {
                    resources.R.string.toast_action_success
                }

                // The success message is carried in errorUiState, so both success branches end in
                // this one state write.
                viewModel._detailState.update {
                    it.copy(errorUiState = ErrorUiState(messageRes))
                }
            }
            is Result.Failure -> viewModel.reportError(
                exception = result.exception,
                stateUpdater = PerformLiveActionErrorHandler(viewModel),
            )
            else -> Unit
        }
    }
}
