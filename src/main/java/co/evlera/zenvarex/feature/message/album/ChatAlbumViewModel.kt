/*
 * Holds the state of a chat media album screen. On creation it starts two coroutines: one loads
 * the first page of media for the room, and one loads detail for the current item. Both write into
 * the shared state flow. Successful pages go through appendList, which merges them under a mutex
 * into a de-duplicated list and maps that list into the displayed items. Failures go through
 * handleError into an error state. loadPage fetches later pages by cursor, executeDownload saves a
 * media URL and reports progress through the same state, and the companion factory builds the
 * instance from DomainHolder dependencies.
 */
package co.evlera.zenvarex.feature.message.album

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import common.Result
import domain.ChatAlbumItem
import domain.DownloadResult
import i18n.I18n
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import mapper.ChatAlbumItemMapper
import ui.ErrorUiState

@Stable
internal class ChatAlbumViewModel(
    private val getMediaList: GetMediaList,
    private val downloadMedia: DownloadMedia,
    private val getChatItemDetailUseCase: GetChatItemDetailUseCase,
    private val getChatItemDetail: GetChatItemDetail,
    private val initialInputRoomId: RoomId?,
    private val initialItemId: ChatItemId?,
) : BaseViewModel<ChatAlbumState>() {

    /**
     * The room id that getRoomId returns is read from this state, not from the constructor
     * parameter, so every media and detail call depends on what create stored.
     */
    override val _state: MutableStateFlow<ChatAlbumState> =
        MutableStateFlow(ChatAlbumState.create(initialItemId, initialInputRoomId))
    /**
     * Read fresh from state on each access; the detail fetch in init uses whatever value it holds
     * when that coroutine runs.
     */
    val currentId: ChatItemId get() = _state.value.currentItemId

    /**
     * Raw items gathered across all pages, kept apart from the mapped currentPageItems in state.
     * Only appendList and clearSelections write it.
     */
    private val mediaItems: MutableStateFlow<List<ChatAlbumItem>> = MutableStateFlow(emptyList())
    /**
     * Serializes the read-merge-write in appendList, so two pages finishing together cannot both
     * read the same oldItems and lose one page's items.
     */
    private val mutex = Mutex()
    private fun getRoomId(): RoomId = _state.value.inputRoomId

    init {
        viewModelScope.launch {
            // The first page uses a null cursor, and no onStart is passed, so this call never sets
            // isLoading to true itself.
            getMediaList(
                inputRoomId = getRoomId(),
                savedCursor = null,
                loadTimeManager = null,
                onResult = { result ->
                    if (result is Result.Failure) {
                        // Passes the failure to handleError together with a block that clears
                        // isLoading and stores the mapped error.
                        handleError(result.exception) {
                            _state.update { state ->
                                state.copy(
                                    isLoading = false,
                                    errorUiState = mapError(result.exception),
                                )
                            }
                        }
                    } else if (result is Result.Success) {
                        appendList(result.data.items)
                    }
                },
            )
        }
        viewModelScope.launch {
            // Only a success updates state; a failed detail load leaves currentPageItemDetail as
            // it was.
            getChatItemDetailUseCase(
                roomId = getRoomId(),
                chatItemId = currentId,
                showProgress = false,
                loadTimeManager = null,
                preloadPolicy = getChatItemDetail.currentPreloadPolicy(),
                onResult = { result ->
                    if (result is Result.Success) {
                        _state.update { state ->
                            state.copy(currentPageItemDetail = result.data.detail)
                        }
                    }
                },
            )
        }
    }

    private fun appendList(newItems: List<ChatAlbumItem>) {
        viewModelScope.launch {
            // An empty page returns before the lock, clearing isLoading and leaving the rest of
            // state as it was.
            if (newItems.isEmpty()) {
                _state.update { state -> state.copy(isLoading = false) }
                return@launch
            }
            mutex.withLock {
                val oldItems = mediaItems.value
                // distinctBy keeps the first occurrence, so old [a, b] plus new [b, c] gives [a,
                // b, c] with the earlier b kept in its place.
                mediaItems.value = (oldItems + newItems).distinctBy { it.id }
                // The whole merged list is remapped on every page, not just the new items.
                val mappedItems = mediaItems.value
                    .map { ChatAlbumItemMapper.map(it, false, inputRoomId = getRoomId()) }
                    .toImmutableList()
                _state.update { state ->
                    state.copy(
                        isLoading = false,
                        currentPageItems = mappedItems,
                    )
                }
            }
        }
    }

    /**
     * Unlike the load in init, this sets isLoading in onStart and also handles onFailure. An error
     * can therefore arrive either as a Result.Failure or through onFailure, and both paths clear
     * isLoading.
     */
    fun loadPage(
        cursor: String,
        roomId: RoomId,
    ) {
        viewModelScope.launch {
            getMediaList(
                inputRoomId = roomId,
                savedCursor = cursor,
                loadTimeManager = null,
                onStart = {
                    _state.update { state ->
                        state.copy(isLoading = true)
                    }
                },
                onResult = { result ->
                    if (result is Result.Failure) {
                        handleError(result.exception) {
                            _state.update { state ->
                                state.copy(
                                    isLoading = false,
                                    errorUiState = mapError(result.exception),
                                )
                            }
                        }
                    } else if (result is Result.Success) {
                        appendList(result.data.items)
                    }
                },
                onFailure = { exception ->
                    handleError(exception) { e ->
                        _state.update { state ->
                            state.copy(
                                isLoading = false,
                                errorUiState = mapError(e),
                            )
                        }
                    }
                },
            )
        }
    }

    fun executeDownload(
        url: MediaUrl?,
        roomId: RoomId,
        threadRoomId: ThreadRoomId?,
    ) {
        // A null URL returns before anything is launched, and state stays unchanged.
        if (url == null) return
        viewModelScope.launch {
            // On completion a success message is put in errorUiState, so success and failure share
            // one field. Both onComplete and onFailure clear selections afterwards.
            downloadMedia(
                url = url,
                roomId = roomId,
                threadRoomId = threadRoomId,
                onResult = { result ->
                    handleDownloadResult(result)
                },
                onComplete = {
                    _state.update { state ->
                        state.copy(
                            errorUiState = ErrorUiState(I18n.str.media_downloaded_to_shared_storage),
                        )
                    }
                    clearSelections()
                },
                onFailure = { exception ->
                    handleError(exception) { e ->
                        _state.update { state ->
                            state.copy(errorUiState = mapError(e))
                        }
                    }
                    clearSelections()
                },
            )
        }
    }

    /**
     * isDownloadProgress is true only while the result is InProgress; every other result sets it
     * to false.
     */
    private fun handleDownloadResult(result: DownloadResult) {
        _state.update { state ->
            state.copy(isDownloadProgress = result is DownloadResult.InProgress)
        }
    }

    /**
     * Resets only the raw list. currentPageItems in state is not remapped here, so the shown items
     * pick this up only on the next appendList.
     */
    private fun clearSelections() {
        mediaItems.update { list ->
            list.map { item -> item.copy(isSelected = false) }
        }
    }

    companion object {
        @Composable
        fun viewModel(
            roomId: RoomId,
            itemId: ChatItemId?,
        ): ChatAlbumViewModel {
            // The lambda runs only when no instance exists yet for the current owner. Later calls
            // with a different roomId or itemId return the existing instance unchanged.
            return viewModel<ChatAlbumViewModel> {
                ChatAlbumViewModel(
                    getMediaList = DomainHolder.media.getMediaList,
                    downloadMedia = DomainHolder.media.downloadMedia,
                    getChatItemDetailUseCase = GetChatItemDetailUseCase(
                        getChatItemDetail = DomainHolder.chat.getChatItemDetail,
                    ),
                    getChatItemDetail = DomainHolder.chat.getChatItemDetail,
                    initialInputRoomId = roomId,
                    initialItemId = itemId,
                )
            }
        }
    }
}
