/*
 * Acts on the result of deleting a sent message. On success it launches DeleteSentMessageAction on
 * the view model's dispatcher to mark the message deleted. On failure it reports the result's
 * error with DeleteSentMessageFailure as the handler.
 */
package co.evlera.zenvarex.feature.message.room

import cd.Result

internal class DeleteSentMessageResult(
    private val viewModel: ChatRoomViewModel,
    private val messageId: Long,
) : Function1<Result<Unit>, Unit> {

    override operator fun invoke(result: Result<Unit>) {
        when (result) {
            is Result.Success -> {
                viewModel.launchWithCatch(dispatcher = viewModel.dispatcher, DeleteSentMessageAction(viewModel, messageId))
            }
            is Result.Failure -> {
                viewModel.reportError(result.error, DeleteSentMessageFailure(viewModel, result))
            }
        }
    }
}
