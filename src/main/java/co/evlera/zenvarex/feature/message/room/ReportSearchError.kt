/*
 * Error callback that clears the searching flag and sets an error state. The error state is built
 * from the exception held by the failed search result captured at construction.
 */
package co.evlera.zenvarex.feature.message.room

import core.Result
import kotlinx.coroutines.flow.update
import model.ChatMessage

internal class ReportSearchError(
    private val viewModel: ChatRoomViewModel,
    private val result: Result<List<ChatMessage>>,
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        viewModel.uiStateFlow.update {
            it.copy(
                isSearching = false,
                errorState = viewModel.toErrorState((result as Result.Failure).exception),
            )
        }
    }
}
