/*
 * Routes the result of a leave-channel request.
 */
package co.evlera.zenvarex.feature.message.room

import cd.Result

internal class LeaveChannelResultHandler(
    private val viewModel: ChatRoomViewModel,
    private val channelId: String,
) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        // On success, navigation is deferred through runAfterAction. On failure, the error goes to
        // reportError with a handler that writes it into UI state.
        when (result) {
            is Result.Success -> {
                viewModel.runAfterAction(LeaveChannelNavigationAction(viewModel, channelId))
            }
            is Result.Failure -> {
                viewModel.reportError(result.error, LeaveChannelFailureHandler(viewModel, result))
            }
        }
    }
}
