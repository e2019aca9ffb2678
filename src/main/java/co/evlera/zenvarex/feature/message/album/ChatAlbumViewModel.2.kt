/*
 * Backs a paged chat album screen for one room. It loads a first page of media, extends it
 * backwards and forwards on request, tracks the items the user selects, and downloads single items
 * or the whole selection while reporting progress. Raw items live in mediaItems and the selection
 * in selectedItems; mediaUiItems joins them into checked or unchecked rows, and state merges those
 * rows with uiState into the single ChatAlbumState the screen collects. Paging runs through
 * firstMediaId and lastMediaId: events write an edge id into one of them, and collectors started
 * in init fetch the neighbouring page only while hasPreviousPage or hasNextPage is true. Every
 * write to mediaItems happens in a launched coroutine guarded by one mutex.
 */
package co.evlera.zenvarex.feature.message.album

import androidx.annotation.StringRes
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import base.ErrorUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatchers.AppDispatchers
import dispatchers.DispatcherType
import javax.inject.Inject
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import mediaitem.LikedMediaItem
import mediaitem.toLikedMediaItem
import mediaselection.find
import model.ChatAlbumItem
import model.DownloadMedia
import model.DownloadResult
import navigation.AppNavigator
import resources.R
import results.Result
import usecase.DownloadMediasUseCase
import usecase.GetChannelDetailsUseCase
import usecase.GetChatAlbumMediasUseCase

@HiltViewModel
class ChatAlbumViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    getChannelDetailsUseCase: GetChannelDetailsUseCase,
    @AppDispatchers(appDispatchers = DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    private val appNavigator: AppNavigator,
    private val downloadMediasUseCase: DownloadMediasUseCase,
    private val getChatAlbumMediasUseCase: GetChatAlbumMediasUseCase,
) : BaseViewModel(appNavigator) {
    /**
     * Room whose album is shown, read from the "room_id_arg" navigation argument; when the
     * argument is absent it falls back to an empty string, which is then passed unchanged to every
     * use case.
     */
    private val roomId: String = savedStateHandle["room_id_arg"] ?: ""

    /**
     * Serializes the rewrites in prependItems, addItems and resetItems, so a read-modify-write of
     * mediaItems.value in one launched coroutine cannot interleave with another and drop a page.
     */
    private val mutex = Mutex()
    /**
     * These act as paging triggers: each holds the edge id whose neighbouring page should load,
     * and 0 means no request and is filtered out in init. A StateFlow skips a value equal to its
     * current one, so writing the same id twice loads that page only once.
     */
    private val firstMediaId = MutableStateFlow(0L)
    private val lastMediaId = MutableStateFlow(0L)
    private val mediaItems = MutableStateFlow<List<ChatAlbumItem>>(emptyList())
    private val selectedItems = MutableStateFlow<List<LikedMediaItem>>(emptyList())

    /**
     * These flags are first set from the cursors in loadInitialMedias and then recomputed after
     * each page load. The init filters check them before any request is made.
     */
    private var hasPreviousPage = false
    private var hasNextPage = false

    /**
     * Rebuilds the rows whenever either the items or the selection change. An item is checked when
     * the selection contains its mediaId, so selection changes reach the screen without touching
     * mediaItems.
     */
    private val mediaUiItems = combine(mediaItems, selectedItems) { mediaList, downloadStates ->
        mediaList.map { media ->
            toLikedMediaItem(
                data = media,
                isChecked = downloadStates.find(media.mediaId),
                roomId = roomId
            )
        }.toImmutableList()
    }

    private val uiState = MutableStateFlow(ChatAlbumState(isLoading = false))

    /**
     * copyState takes the items from mediaUiItems and every other field from uiState.
     * WhileSubscribed stops the upstream combine when no collector remains, and the combine runs
     * on the injected dispatcher.
     */
    val state: StateFlow<ChatAlbumState> = combine(
        uiState, selectedItems, mediaUiItems, ::copyState
    )
        .flowOn(dispatcher)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), ChatAlbumState(isLoading = false))

    init {
        // Loads the page before the first item whenever its id is requested
        firstMediaId.filter { hasPreviousPage && it != 0L }.onEach { id ->
            val result = getChatAlbumMediasUseCase(
                GetChatAlbumMediasUseCase.Params(roomId, PAGE_SIZE, firstMediaId = id.toString())
            )
            when {
                result is Result.Failure -> {
                    // Resetting to 0 lets a later request for the same id pass through again;
                    // without it the StateFlow would drop the equal value and the page could never
                    // be retried.
                    firstMediaId.value = 0L
                    handleError(result.exception) {
                        uiState.update { state -> state.copy(errorUiState = toErrorUiState(result.exception)) }
                    }
                }

                result is Result.Success -> {
                    prependItems(result.data.items)
                    // Backward paging continues only when startCursor equals the first item id as
                    // a string. For example, a page starting at id 41 with startCursor "41" keeps
                    // hasPreviousPage true, and any other cursor stops it. For an empty page, the
                    // current first item, or else 0, is compared instead.
                    val firstId = result.data.items.firstOrNull()?.id ?: mediaItems.value.firstOrNull()?.id ?: 0L
                    hasPreviousPage = result.data.startCursor == firstId.toString()
                }
            }
        }.flowOn(dispatcher).launchIn(viewModelScope)
        // Loads the page after the last item whenever its id is requested
        lastMediaId.filter { hasNextPage && it != 0L }.onEach { id ->
            val result = getChatAlbumMediasUseCase(
                GetChatAlbumMediasUseCase.Params(roomId, PAGE_SIZE, lastMediaId = id.toString())
            )
            when {
                result is Result.Failure -> {
                    lastMediaId.value = 0L
                    handleError(result.exception) {
                        uiState.update { state -> state.copy(errorUiState = toErrorUiState(result.exception)) }
                    }
                }

                result is Result.Success -> {
                    addItems(result.data.items)
                    // This mirrors the backward case: after a page ending in id 87, an endCursor
                    // of "87" keeps hasNextPage true, and any other value stops forward loading.
                    val lastId = result.data.items.lastOrNull()?.id ?: mediaItems.value.lastOrNull()?.id ?: 0L
                    hasNextPage = result.data.endCursor == lastId.toString()
                }
            }
        }.flowOn(dispatcher).launchIn(viewModelScope)

        execute(getChannelDetailsUseCase, dispatcher, roomId) {
            onSuccess { }
        }
        // The initial load is started only after both paging collectors are running.
        loadInitialMedias(roomId)
    }

    /**
     * Single entry point for screen actions: each action maps to one handler below, and actions
     * that carry data pass their payload through.
     */
    fun handleEvent(event: ChatAlbumAction) {
        when (event) {
            is ChatAlbumAction.NavigateBack -> navigateBack()
            is ChatAlbumAction.ShowMessage -> showMessage(event.messageRes)
            is ChatAlbumAction.ClearError -> clearError()
            is ChatAlbumAction.ResetDownload -> resetDownload()
            is ChatAlbumAction.NavigateUp -> navigateUp()
            is ChatAlbumAction.EnterSelectMode -> enterSelectMode()
            is ChatAlbumAction.ClearSelection -> clearSelection()
            is ChatAlbumAction.ToggleSelection -> toggleSelection(event.item)
            is ChatAlbumAction.DownloadItem -> downloadItem(event.item)
            is ChatAlbumAction.RequestDownload -> requestDownload()
            is ChatAlbumAction.DownloadItems -> downloadItems(event.items)
            is ChatAlbumAction.CancelDownload -> cancelDownload()
            is ChatAlbumAction.SetDownloadProgress -> setDownloadProgress(event.progress)
            is ChatAlbumAction.ClearDownloadProgress -> clearDownloadProgress()
            is ChatAlbumAction.UpdateLastMediaId -> updateLastMediaId()
            is ChatAlbumAction.UpdateFirstMediaId -> updateFirstMediaId()
        }
    }

    private fun navigateUp() {
        appNavigator.navigateUp()
    }

    fun updateFirstMediaId() {
        // Requests the page before the current first item. With an empty list the id becomes 0,
        // which the init filter ignores, so nothing loads.
        firstMediaId.value = mediaItems.value.firstOrNull()?.id ?: 0L
    }

    fun updateLastMediaId() {
        // Requests the page after the current last item, and likewise writes 0 when the list is
        // empty.
        lastMediaId.value = mediaItems.value.lastOrNull()?.id ?: 0L
    }

    private fun toggleSelection(item: LikedMediaItem) {
        launchOn(dispatcher) {
            // An item counts as selected when either its id or its url matches. Removal drops
            // every entry matching on either key, so entries sharing a url are removed together.
            if (selectedItems.value.any { it.id == item.id || it.url == item.url }) {
                selectedItems.value = selectedItems.value.filterNot { it.id == item.id }
                    .filterNot { it.url == item.url }
            } else {
                // Appends a copy with isChecked flipped. The rows still derive their checked state
                // from membership via find on mediaId, not from this flag.
                val clonedItem = item.copy(isChecked = !item.isChecked)
                selectedItems.update {
                    buildList {
                        addAll(selectedItems.value)
                        add(clonedItem)
                    }
                }
            }

            // Writes the new selection into uiState.items using the same find on mediaId as
            // mediaUiItems.
            val updatedItems = mediaItems.value.map { media ->
                val isChecked = selectedItems.value.find(media.mediaId)
                toLikedMediaItem(media, isChecked, roomId)
            }.toImmutableList()
            uiState.update { it.copy(items = updatedItems) }
        }
    }

    private fun downloadItem(item: LikedMediaItem) {
        downloadMedias(listOf(item))
    }

    private fun requestDownload() {
        launchOn(dispatcher) {
            // Reads the selection once so the emptiness check and the download see the same list.
            // An empty selection shows the select-media error instead of starting a download.
            val items = selectedItems.value
            if (items.isNotEmpty()) {
                downloadMedias(items)
            } else {
                uiState.update {
                    it.copy(errorUiState = ErrorUiState(R.string.error_select_media_to_download))
                }
            }
        }
    }

    private fun downloadItems(items: List<DownloadMedia>) {
        // An empty list is ignored silently, unlike requestDownload, which reports an error.
        if (items.isNotEmpty()) {
            downloadMedias(items)
        }
    }

    fun cancelDownload() {
        // Stops the running download in the use case first, then hides the dialog.
        downloadMediasUseCase.cancel()
        resetDownload()
    }

    fun setDownloadProgress(progress: Int) {
        uiState.update { it.copy(downloadProgress = progress) }
    }

    fun clearDownloadProgress() {
        uiState.update { it.copy(downloadProgress = -1) }
    }

    fun enterSelectMode() {
        uiState.update { it.copy(isSelectMode = true) }
    }

    fun clearSelection() {
        // Leaving select mode also empties the selection, which unchecks every row through
        // mediaUiItems.
        uiState.update { it.copy(isSelectMode = false) }
        selectedItems.value = emptyList()
    }

    fun clearError() {
        uiState.update { it.copy(errorUiState = ErrorUiState.None) }
    }

    fun resetDownload() {
        uiState.update { it.copy(downloadDialog = DownloadDialog.Hidden) }
    }

    private fun showMessage(@StringRes messageRes: Int) {
        uiState.update {
            it.copy(errorUiState = ErrorUiState(messageRes))
        }
    }

    fun loadInitialMedias(roomId: String) {
        // Fetches the first page without an edge id. Loading turns on at start and is turned off
        // by resetItems on success or by the failure handler. A non-null cursor marks a further
        // page in that direction.
        execute(getChatAlbumMediasUseCase, dispatcher, GetChatAlbumMediasUseCase.Params(roomId, PAGE_SIZE)) {
            onStart { uiState.update { it.copy(isLoading = true) } }
            onSuccess {
                resetItems(it.items)
                hasPreviousPage = it.startCursor != null
                hasNextPage = it.endCursor != null
            }
            onFailure { error ->
                uiState.update { it.copy(isLoading = false, errorUiState = toErrorUiState(error)) }
            }
        }
    }

    /**
     * Places the new page before the existing items, keeping the page's own order. No duplicate
     * check is made here.
     */
    fun prependItems(list: List<ChatAlbumItem>) {
        launchOn(dispatcher) {
            mutex.withLock {
                mediaItems.value = buildList {
                    addAll(list)
                    addAll(mediaItems.value)
                }
            }
        }
    }

    fun addItems(list: List<ChatAlbumItem>) {
        launchOn(dispatcher) {
            mutex.withLock {
                // Appends the page after the existing items, again without removing duplicates.
                mediaItems.value += list
            }
        }
    }

    fun resetItems(newItems: List<ChatAlbumItem>) {
        launchOn(dispatcher) {
            mutex.withLock {
                // Keeps the first item for each mediaId, so ids 5, 7, 5 become 5, 7. Under the
                // same lock it then writes all rows unchecked and clears isLoading.
                mediaItems.value = newItems.distinctBy { it.mediaId }
                val updatedItems = mediaItems.value.map { media ->
                    toLikedMediaItem(media, false, roomId)
                }.toPersistentList()
                uiState.update { it.copy(isLoading = false, items = updatedItems) }
            }
        }
    }

    private fun downloadMedias(items: List<DownloadMedia>) {
        // Each result updates the download dialog, and a failure becomes an error state. The start
        // callback clears the selection, so selected rows are unchecked once their download
        // begins.
        execute(downloadMediasUseCase, dispatcher, items) {
            setLoading(true)
            onSuccess { downloadResult -> handleDownloadResult(downloadResult) }
            onFailure { error ->
                uiState.update { it.copy(errorUiState = toErrorUiState(error)) }
            }
            onStart { clearSelection() }
        }
    }

    fun handleDownloadResult(downloadResult: DownloadResult) {
        // Progress shows the counts with isCompleted false. Error marks the dialog completed, with
        // the error value in both count fields. Complete marks it completed, with the path as its
        // message. Any other result leaves the state unchanged.
        when {
            downloadResult is DownloadResult.Progress -> {
                uiState.update {
                    it.copy(
                        downloadDialog = DownloadDialog.Visible(
                            downloaded = downloadResult.downloaded,
                            total = downloadResult.total,
                            isCompleted = false
                        ),
                    )
                }
            }

            downloadResult is DownloadResult.Error -> {
                uiState.update {
                    it.copy(
                        downloadDialog = DownloadDialog.Visible(
                            downloaded = downloadResult.error,
                            total = downloadResult.error,
                            isCompleted = true
                        ),
                    )
                }
            }

            downloadResult is DownloadResult.Complete -> {
                uiState.update {
                    it.copy(
                        downloadDialog = DownloadDialog.Visible(
                            downloaded = downloadResult.downloaded,
                            total = downloadResult.total,
                            isCompleted = true,
                            message = downloadResult.path
                        ),
                    )
                }
            }
        }
    }

    /**
     * Builds a fresh state on every emission of the three flows. Items always come from
     * mediaUiItems rather than uiState.items, and every other field is copied from uiState.
     */
    private fun copyState(
        uiState: ChatAlbumState,
        downloadState: List<LikedMediaItem>,
        mediaUiItems: ImmutableList<LikedMediaItem>
    ): ChatAlbumState {
        return ChatAlbumState(
            errorUiState = uiState.errorUiState,
            items = mediaUiItems,
            downloadProgress = uiState.downloadProgress,
            isSelectMode = uiState.isSelectMode,
            isLoading = uiState.isLoading,
            downloadDialog = uiState.downloadDialog
        )
    }

    companion object {
        /**
         * Number of items requested per call, both for the initial load and for each backward or
         * forward page.
         */
        const val PAGE_SIZE = 20
    }
}
