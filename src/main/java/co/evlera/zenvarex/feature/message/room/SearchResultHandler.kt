/*
 * Handles a search result. On success it clears the searching flag. An empty list then sets a
 * keyword-search error and goes no further, while a non-empty list launches ApplySearchResults on
 * the view model's dispatcher. A failure is passed to reportError with ReportSearchError.
 */
package co.evlera.zenvarex.feature.message.room

import core.Result
import kotlinx.coroutines.flow.update
import model.ChatMessage
import resources.R

internal class SearchResultHandler(
    private val viewModel: ChatRoomViewModel,
    private val keyword: String,
) : (Result<List<ChatMessage>>) -> Unit {

    override fun invoke(result: Result<List<ChatMessage>>) {
        when (result) {
            is Result.Success -> {
                viewModel.uiStateFlow.update { it.copy(isSearching = false) }
                // The searching flag was already cleared above, so an empty result ends with only
                // the error state shown.
                if (result.value.isEmpty()) {
                    viewModel.uiStateFlow.update {
                        it.copy(errorState = ErrorState.ErrorUiState(R.string.error_search_keyword))
                    }
                    return
                }
                viewModel.launchWithCatch(
                    viewModel.dispatcher,
                    ApplySearchResults(viewModel, keyword, result),
                )
            }

            is Result.Failure -> {
                viewModel.reportError(result.exception, ReportSearchError(viewModel, result))
            }
        }
    }
}
