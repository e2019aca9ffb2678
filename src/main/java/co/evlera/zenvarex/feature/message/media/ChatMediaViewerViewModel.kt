/*
 * Drives a chat media viewer. It loads one page of album items around a saved cursor, pages
 * backward and forward when the UI reports reaching either end, and runs media downloads whose
 * progress fills a dialog. The ids of the first and last loaded items feed two cursor flows. Each
 * flow's collector fetches 20 items, prepends or appends them, and stops paging once the server's
 * cursor matches that edge item. Every list change runs under one mutex and rebuilds the whole
 * item list in the UI state.
 */
package co.evlera.zenvarex.feature.message.media

import androidx.annotation.StringRes
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import base.ErrorUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatcher.AppDispatchers
import dispatcher.Dispatcher
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import model.AlbumMedia
import model.ChatAlbumItem
import model.DownloadResult
import navigation.AppNavigator
import result.Result
import uimodel.LikedMediaItem
import uimodel.toLikedMediaItem
import usecase.DownloadMediasUseCase
import usecase.GetChannelDetailsUseCase
import usecase.GetChatAlbumMediasUseCase
import javax.inject.Inject

@HiltViewModel
class ChatMediaViewerViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    getChannelDetailsUseCase: GetChannelDetailsUseCase,
    @Dispatcher(appDispatchers = AppDispatchers.Default) private val dispatcher: CoroutineDispatcher,
    private val appNavigator: AppNavigator,
    private val getChatAlbumMediasUseCase: GetChatAlbumMediasUseCase,
    private val downloadMediasUseCase: DownloadMediasUseCase,
) : BaseViewModel(appNavigator) {

    /**
     * The room id comes from the navigation arguments and keys every fetch and every mapped item.
     */
    private val roomId = savedStateHandle.get<String>("room_id_arg") ?: ""

    /**
     * The saved cursor and start index default to 0 when absent. The index is applied only when
     * the first page replaces the list.
     */
    private val cursor = savedStateHandle.get<Long>("cursor_arg") ?: 0L
    private val index = savedStateHandle.get<Int>("index_arg") ?: 0

    // Set once a loaded page's cursor matches the current first / last item, which stops further paging.
    private var hasPrevious = false
    private var hasNext = false

    /**
     * Serializes the three list writers (append, prepend, reset), so pages merged close together
     * cannot overwrite each other's result.
     */
    private val mutex = Mutex()

    /**
     * Paging edges are read from this list, and the UI items are always rebuilt from it rather
     * than edited in place.
     */
    private var mediaList = emptyList<ChatAlbumItem>()

    /**
     * Written only on FirstCursor and LastCursor events. Setting a StateFlow to the value it
     * already holds emits nothing, so repeated edge events for the same item start one fetch.
     */
    private val firstCursor = MutableStateFlow(0L)
    private val lastCursor = MutableStateFlow(0L)

    private val mutableUiState = MutableStateFlow(ChatMediaViewerState())
    private val uiStateFlow = mutableUiState.asStateFlow()

    init {
        // Zero means the list is empty or no event has arrived yet, so it is filtered out. Once
        // hasPrevious is set, no more backward pages are requested.
        firstCursor
            .filter { it != 0L && !hasPrevious }
            .onEach { firstId ->
                val params = GetChatAlbumMediasUseCase.Params(roomId, 20, prevCursor = firstId.toString())
                // The fetch runs inside onEach, so requests go one at a time. Cursor values set
                // while a request is in flight are conflated to the latest.
                when (val result = getChatAlbumMediasUseCase.fetch(params)) {
                    is Result.Error -> handleError(result.throwable) {
                        mutableUiState.update { state -> state.copy(error = toErrorUiState(result.throwable)) }
                    }

                    is Result.Success -> {
                        prependMedias(result.data.items)
                        val firstItemId = mediaList.firstOrNull()?.id ?: 0L
                        // For example, if the first item's id is 500 and the response's prevCursor
                        // is "500", nothing earlier exists and backward paging ends.
                        hasPrevious = result.data.prevCursor == firstItemId.toString()
                    }
                }
            }
            .flowOn(dispatcher)
            .launchIn(viewModelScope)
        lastCursor
            .filter { it != 0L && !hasNext }
            .onEach { lastId ->
                val params = GetChatAlbumMediasUseCase.Params(roomId, 20, nextCursor = lastId.toString())
                when (val result = getChatAlbumMediasUseCase.fetch(params)) {
                    is Result.Error -> handleError(result.throwable) {
                        mutableUiState.update { state -> state.copy(error = toErrorUiState(result.throwable)) }
                    }

                    is Result.Success -> {
                        appendMedias(result.data.items)
                        val lastItemId = mediaList.lastOrNull()?.id ?: 0L
                        // Mirrors the backward case. A nextCursor equal to the last item's id ends
                        // forward paging.
                        hasNext = result.data.nextCursor == lastItemId.toString()
                    }
                }
            }
            .flowOn(dispatcher)
            .launchIn(viewModelScope)
        // A failed channel-details result is ignored and leaves channelDetails unchanged.
        execute(getChannelDetailsUseCase, dispatcher, roomId) {
            onResult { result ->
                if (result is Result.Success) {
                    mutableUiState.update { it.copy(channelDetails = result.data) }
                }
            }
        }
        // Requests the first page with the saved cursor as "before". Its result replaces the list
        // and sets the start index.
        loadMediaPage(roomId, cursor)
    }

    fun getUiStateFlow(): StateFlow<ChatMediaViewerState> = uiStateFlow

    fun onEvent(event: AlbumHomeUiState) {
        when (event) {
            is AlbumHomeUiState.Back -> dismiss()
            is AlbumHomeUiState.Index -> showMessage(event.value)
            is AlbumHomeUiState.ShowDialog -> showDialog()
            is AlbumHomeUiState.HideDialog -> hideDialog()
            is AlbumHomeUiState.NavigateBack -> navigateBack()
            is AlbumHomeUiState.Download -> downloadMedia(event.item)
            is AlbumHomeUiState.Medias -> downloadMediasIfAny(event.items)
            is AlbumHomeUiState.Cancel -> cancelDownloads()
            is AlbumHomeUiState.FirstCursor -> updateFirstCursor()
            is AlbumHomeUiState.LastCursor -> updateLastCursor()
        }
    }

    private fun appendMedias(items: List<ChatAlbumItem>) {
        launch(dispatcher) {
            mutex.withLock {
                // distinctBy keeps the first occurrence, so existing items win over duplicates in
                // a new page. For example, [A(m1), B(m2)] plus [B'(m2), C(m3)] gives [A, B, C].
                mediaList = (mediaList + items).distinctBy { it.messageId }
                val newItems = mediaList.map { it.toLikedMediaItem(false, roomId) }.toImmutableList()
                mutableUiState.update { it.copy(items = newItems) }
            }
        }
    }

    private fun cancelDownloads() {
        downloadMediasUseCase.cancel()
        hideDialog()
    }

    private fun downloadMedia(item: LikedMediaItem) {
        downloadMedias(listOf(item))
    }

    /**
     * Shared by single and batch downloads. Start sets isLoading, each DownloadResult goes to
     * applyUpdate, and an error clears isLoading and sets an error state.
     */
    private fun downloadMedias(items: List<AlbumMedia>) {
        executeFlow(downloadMediasUseCase, dispatcher, items) {
            cancelPrevious(true)
            onResult { it.applyUpdate() }
            onError { error -> mutableUiState.update { it.copy(isLoading = false, error = toErrorUiState(error)) } }
            onStart { mutableUiState.update { it.copy(isLoading = true) } }
        }
    }

    private fun navigateBack() {
        appNavigator.back()
    }

    private fun hideDialog() {
        mutableUiState.update { it.copy(dialog = DownloadDialogState.Hidden) }
    }

    /**
     * Shows the dialog through the state's error field, not through the download dialog field.
     */
    private fun showDialog() {
        mutableUiState.update { it.copy(error = ErrorUiState.Dialog()) }
    }

    /**
     * Stays zero when the list is empty, which the paging collector filters out.
     */
    private fun updateFirstCursor() {
        firstCursor.value = mediaList.firstOrNull()?.id ?: 0L
    }

    private fun updateLastCursor() {
        lastCursor.value = mediaList.lastOrNull()?.id ?: 0L
    }

    private fun prependMedias(items: List<ChatAlbumItem>) {
        launch(dispatcher) {
            mutex.withLock {
                // New items come first here, so for a duplicate messageId the freshly fetched copy
                // replaces the older one.
                mediaList = (items + mediaList).distinctBy { it.messageId }
                val newItems = mediaList.map { it.toLikedMediaItem(false, roomId) }.toImmutableList()
                mutableUiState.update { it.copy(items = newItems) }
            }
        }
    }

    private fun resetList(items: List<ChatAlbumItem>) {
        launch(dispatcher) {
            mutex.withLock {
                mediaList = items.distinctBy { it.messageId }
                val newItems = mediaList.map { it.toLikedMediaItem(false, roomId) }.toImmutableList()
                // After the initial load, only this path clears isLoading and applies the saved
                // start index.
                mutableUiState.update { it.copy(isLoading = false, index = index, items = newItems) }
            }
        }
    }

    /**
     * An empty selection starts no download flow and no loading state.
     */
    private fun downloadMediasIfAny(medias: List<AlbumMedia>) {
        if (medias.isNotEmpty()) {
            downloadMedias(medias)
        }
    }

    /**
     * Maps each download step to the dialog. Progress keeps it open with current of total, while
     * Failed and Done mark it finished and clear isLoading.
     */
    private fun DownloadResult.applyUpdate() {
        when (this) {
            is DownloadResult.Progress -> mutableUiState.update {
                it.copy(dialog = DownloadDialogState.Show(current = current, total = total, finished = false))
            }

            is DownloadResult.Failed -> mutableUiState.update {
                // Failed carries one error value, which fills both the current and total slots.
                it.copy(isLoading = false, dialog = DownloadDialogState.Show(current = error, total = error, finished = true))
            }

            is DownloadResult.Done -> mutableUiState.update {
                // Done's first, second and third fill current, total and success.
                it.copy(
                    isLoading = false,
                    dialog = DownloadDialogState.Show(current = first, total = second, finished = true, success = third)
                )
            }
        }
    }

    private fun showMessage(@StringRes data: Int) {
        mutableUiState.update { it.copy(error = ErrorUiState(data)) }
    }

    /**
     * Public, so callers can run it again. It shows loading, replaces the whole list on success
     * instead of merging, and on error clears isLoading and sets an error state.
     */
    fun loadMediaPage(roomId: String, cursor: Long) {
        val params = GetChatAlbumMediasUseCase.Params(
            roomId = roomId,
            before = cursor.toString(),
        )
        execute(getChatAlbumMediasUseCase, dispatcher, params) {
            onStart { mutableUiState.update { it.copy(isLoading = true) } }
            onResult { result ->
                if (result is Result.Success) {
                    resetList(result.data.items)
                }
            }
            onError { error -> mutableUiState.update { it.copy(isLoading = false, error = toErrorUiState(error)) } }
        }
    }
}
