package app.chat.room

import age.verification.Result
import app.chat.model.SearchResultUiModel
import app.message.usecase.PollingChannelMessagesUseCase
import app.model.ChatMessage2
import app.model.Content2
import app.model.SearchMessagePaging
import android.net.Uri
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

open class ChatRoomViewModel {
    // Polls new channel messages from the latest cursor while polling is enabled
    @OptIn(ExperimentalCoroutinesApi::class)
    private val polledMessages = pollingMessageFlow()
        .flatMapLatest { (cursor, isPollingEnabled) ->
            if (isPollingEnabled) {
                // flatMapLatest cancels the running poll whenever the cursor or the flag changes,
                // so only one poll runs, from the newest cursor, 20 messages per request.
                pollingChannelMessagesUseCase(PollingChannelMessagesUseCase.Params(channelId, 20, cursor))
            } else {
                // While polling is disabled the running poll is cancelled and nothing is emitted
                // until it is enabled again.
                emptyFlow()
            }
        }

    /**
     * Emits only once both flows have a value, then again on every change of either.
     */
    private fun pollingMessageFlow(): Flow<Pair<String, Boolean>> =
        combine(pollingCursor, isPollingEnabled) { cursor, enabled ->
            cursor to enabled
        }

    private suspend fun onSearchFirstPage(searchText: String, result: Result.Success<SearchMessagePaging>) {
        setSearching(true)
        loadingState.update { false }
        result.value.let { paging ->
            val before = paging.dataValue
            // The first page always selects index 0, and beforeValue is passed as the total result
            // count.
            updateSearchResults(0, searchText, toUiModels(before), paging.beforeValue)
        }
    }

    private suspend fun onSearchNextPage(searchText: String, result: Result.Success<SearchMessagePaging>) {
        val currentState = uiState.value as ChatRoomUiState
        val currentSearchState = currentState.searchResultUiModel
        if (currentSearchState != SearchResultUiModel.empty) {
            // Moves the selection one past the current result, e.g. 4 to 5; the state is kept
            // unless index 5 exists in the merged list.
            val nextTargetIndex = currentSearchState.currentResultValue + 1
            val mergedSearchResults = currentSearchState.resultsValue.toMutableList().apply {
                addAll(result.value.dataValue)
            }
            updateSearchResults(nextTargetIndex, searchText, toUiModels(mergedSearchResults), result.value.beforeValue)
        }
    }

    private fun updateSearchResults(
        targetIndex: Int,
        searchText: String,
        results: List<ChatMessage2.SearchedMessageUiModel>,
        totalResultCount: Int? = null,
    )  {
        val currentState = uiState.value as ChatRoomUiState
        // Each accepted update advances the load page by one, e.g. 0 to 1 for the first page.
        val currentLoadPage = currentState.searchResultUiModel.currentLoadPage + 1
        val updatedResultUiModel = results.getOrNull(targetIndex)?.let { target ->
            SearchResultUiModel(
                query = searchText,
                currentResultValue = targetIndex,
                totalResultCount = totalResultCount,
                currentLoadPage = currentLoadPage,
                results = currentState.searchResultUiModel.resultsValue.toMutableList().apply {
                    addAll(toUiModels(results))
                }
            )
        } ?: SearchResultUiModel.empty

        // An out-of-range target leaves the previous search state untouched.
        if (updatedResultUiModel != SearchResultUiModel.empty) {
            _uiState.value = currentState.copy(
                searchResultUiModel = updatedResultUiModel
            )
        }
    }
    private suspend fun translateMessage(
        itemId: Long,
        translationResult: Result<String>,
    ) {
        // The lock keeps concurrent translations from overwriting each other's edits to the chat
        // list.
        translationMutex.withLock {
            val newChatList = currentChatList()
                .toMutableList()
                .map { message ->
                    if (message.messageIdValue == itemId) {
                        val newContent = message.contentsValue.map { content ->
                            if (content is Content2.TextContent) {
                                // Replaces the whole map, so a translation for an earlier target
                                // language is dropped.
                                content.copy(
                                    translatedText = mapOf(Pair(getTranslationTarget().code(), (translationResult as Result.Success<String>).value))
                                )
                            } else {
                                content
                            }
                        }
                        message.copy(
                            contents = newContent
                        )
                    } else {
                        message
                    }
                }
            updateChatList(newChatList)
            applyChanges()
        }
    }

    private suspend fun openDeepLink(
        deepLink: String,
        title: String?
    ) {
        // zenvarex://notices/{noticeId}페이지로 들어온다. 이를 파라미터로 받는다;;
        if (deepLink.startsWith("zenvarex://notices")) {
            val path = Uri.parse(deepLink).encodedPath
            val noticeUrl = noticeUrlUseCase(path ?: "")
            navigateToDeepLink(noticeUrl, title)
        } else {
            openLink(deepLink)
        }
    }
}
