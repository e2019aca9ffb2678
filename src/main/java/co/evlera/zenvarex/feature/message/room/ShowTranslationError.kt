/*
 * Error callback that sets an error state from a failed translation result and leaves the other UI
 * state fields, including isSearching, unchanged.
 */
package co.evlera.zenvarex.feature.message.room

import core.Result
import kotlinx.coroutines.flow.update

internal class ShowTranslationError(
    private val viewModel: ChatRoomViewModel,
    private val translation: Result<String>,
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        viewModel.uiStateFlow.update {
            it.copy(
                errorState = viewModel.toErrorState((translation as Result.Failure).exception)
            )
        }
    }
}
