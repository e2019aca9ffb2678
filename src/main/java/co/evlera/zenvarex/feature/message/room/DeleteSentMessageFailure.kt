/*
 * Puts the error carried by a failed delete result into the UI state and ignores the throwable
 * given to invoke.
 */
package co.evlera.zenvarex.feature.message.room

import cd.Result

import kotlinx.coroutines.flow.update

internal class DeleteSentMessageFailure(
    private val viewModel: ChatRoomViewModel,
    private val result: Result<Unit>,
) : Function1<Throwable, Unit> {

    override operator fun invoke(it: Throwable) {
        // The cast needs result to be Result.Failure; DeleteSentMessageResult builds this class
        // only in its failure branch.
        viewModel.uiStateFlow.update { it.copy(error = viewModel.toErrorState((result as Result.Failure).error)) }
    }
}
