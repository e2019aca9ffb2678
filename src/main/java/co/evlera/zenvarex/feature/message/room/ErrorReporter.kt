/*
 * Sets the UI state's error field from the throwable captured at construction and leaves the
 * argument passed to invoke unused.
 */
package co.evlera.zenvarex.feature.message.room

import kotlinx.coroutines.flow.update

internal class ErrorReporter(
    private val viewModel: ChatRoomViewModel,
    private val error: Throwable,
) : Function1<Throwable, Unit> {

    override operator fun invoke(it: Throwable) {
        viewModel.uiStateFlow.update { it.copy(error = viewModel.toErrorState(error)) }
    }
}
