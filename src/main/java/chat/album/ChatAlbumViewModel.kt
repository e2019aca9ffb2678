/*
 * Shows a chat room's album of media as a paged, selectable grid and downloads the chosen items.
 * An initial page comes from loadAlbum; after that, LoadPrevious and LoadNext events write a
 * cursor into firstMediaId or lastMediaId, and collectors started in init fetch the neighbouring
 * page and prepend or append it to mediaItems. mediaItems and selectedItems are combined into UI
 * models, then merged with mutableUiState into uiState. Downloads run through
 * DownloadMediasUseCase, whose DownloadState updates drive the progress dialog.
 */
package chat.album

import age.verification.Result
import androidx.annotation.StringRes
import androidx.compose.runtime.Stable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.album.usecase.DownloadMediasUseCase
import app.errorhandler.ErrorMessage
import app.errorhandler.toErrorMessage
import app.message.usecase.GetMessageUseCase
import app.message.usecase.GetMessagesAroundUseCase
import app.message.usecase.GetMessagesAroundUseCase.Params as GetMessagesAroundParams
import app.model.ChatMediaItem
import app.model.DownloadItem
import app.model.DownloadState
import navigation.session.BaseNavigator as NavigationHost
import app.resources.R.string as StringIds
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import app.viewmodel.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import feature.media.uimodel.MediaItemUiModel
import feature.media.uimodel.toMediaItemUiModel
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import media.containsMediaId

/**
 * Holds the media list, the selection and the dialog state; all UI input arrives through
 * handleEvent.
 */
@Stable
@HiltViewModel
internal class ChatAlbumViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    getChannelDetailsUseCase: GetMessageUseCase,
    zenvarexStateManagement: NavigationHost,
    @DispatcherQualifier(appDispatchers = DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    private val downloadMediasUseCase: DownloadMediasUseCase,
    private val getChatAlbumMediasUseCase: GetMessagesAroundUseCase,
) : BaseViewModel(zenvarexStateManagement) {

    companion object {
        /**
         * Used as the limit for the first page and for every later page in either direction.
         */
        const val PAGE_SIZE = 20
    }

    /**
     * Falls back to an empty string when the navigation argument is absent.
     */
    private val roomId: String = savedStateHandle.get<String>("room_id_arg") ?: ""

    /**
     * Only resetList takes this lock, so it serialises list resets with each other and not with
     * prepend or append.
     */
    private val mutex = Mutex()
    /**
     * Cursor of the first loaded item; each new value triggers a fetch of the page before it.
     */
    private val firstMediaId = MutableStateFlow(0L)
    /**
     * Cursor of the last loaded item; each new value triggers a fetch of the page after it.
     */
    private val lastMediaId = MutableStateFlow(0L)
    private val mediaItems = MutableStateFlow<List<ChatMediaItem>>(emptyList())

    /**
     * Only the page collectors set these flags, and while a flag is true its collector's filter
     * drops new cursors for that direction.
     */
    private var isLoadingPrevious = false
    private var isLoadingNext = false

    /**
     * Selected items; selectItem keeps this at no more than 30 entries.
     */
    private val selectedItems = MutableStateFlow<List<MediaItemUiModel>>(emptyList())

    /**
     * Marks an item as selected when the selection holds an entry whose mediaId matches the item's
     * attachmentId, so it recomputes on any change to either list.
     */
    private val _mediaUIItems = combine(mediaItems, selectedItems) { media, selected ->
        media.map { item ->
            item.toMediaItemUiModel(
                selected.containsMediaId(item.attachmentId),
                roomId
            )
        }.toImmutableList()
    }

    /**
     * Fields set by events and results; its mediaItems and countSelectionItems are overwritten in
     * uiState.
     */
    private val mutableUiState = MutableStateFlow(ChatMediaUiState(isLoading = false))

    /**
     * Selection count and item list always come from the two flows, not from mutableUiState;
     * WhileSubscribed stops the upstream when no one collects.
     */
    val uiState: StateFlow<ChatMediaUiState> = combine(
        mutableUiState,
        selectedItems,
        _mediaUIItems,
    ) { state, selected, mediaUiItems ->

        state.copy(countSelectionItems = selected.size, mediaItems = mediaUiItems)
    }.flowOn(dispatcher)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), ChatMediaUiState(isLoading = false))

    init {
        // StateFlow hands its current value to a new collector, so the initial cursor 0 is
        // skipped here and loadAlbum alone fills the list at init.
        firstMediaId
            .drop(1)
            .filter { !isLoadingPrevious }
            .onEach { mediaId ->

                val result = getChatAlbumMediasUseCase(
                    GetMessagesAroundParams(roomId, PAGE_SIZE, before = mediaId.toString())
                )

                // On failure, the block handed to showError shows the mapped message and clears
                // isLoading.
                when (result) {
                    is Result.Error -> showError(result.exception) {
                        showError(result.exception.toErrorMessage())
                        mutableUiState.update { it.copy(isLoading = false) }
                    }

                    is Result.Success -> {
                        val items = result.data.getItems()
                        // New items go ahead of the current list; prependItems writes them from
                        // its own coroutine.
                        prependItems(
                            items
                        )

                        // Compares the page's previous cursor with the first held item's
                        // cursorIndex, or 0 when the list is empty; for example, "105" against a
                        // first cursor of 105 sets the flag and blocks further backward fetches.
                        isLoadingPrevious = result.data.getPrevious() ==
                            (mediaItems.value.firstOrNull()?.cursorIndex ?: 0L).toString()
                    }
                }
            }
            .flowOn(dispatcher)
            .launchIn(viewModelScope)

        // Mirrors the backward collector, but passes the cursor as the third positional argument
        // instead of before.
        lastMediaId
            .drop(1)
            .filter { !isLoadingNext }
            .onEach { mediaId ->

                val result = getChatAlbumMediasUseCase(
                    GetMessagesAroundParams(roomId, PAGE_SIZE, mediaId.toString())
                )

                when (result) {
                    is Result.Error -> showError(result.exception) {
                        showError(result.exception.toErrorMessage())
                        mutableUiState.update { it.copy(isLoading = false) }
                    }

                    is Result.Success -> {
                        val items = result.data.getItems()
                        appendItems(
                            items
                        )

                        // As above, but against the last item's cursorIndex and the page's next
                        // cursor.
                        isLoadingNext = result.data.getNext() ==
                            (mediaItems.value.lastOrNull()?.cursorIndex ?: 0L).toString()
                    }
                }
            }
            .flowOn(dispatcher)
            .launchIn(viewModelScope)

        // Only a Success result updates channelDetail; other results leave the state unchanged.
        execute(getChannelDetailsUseCase, dispatcher, roomId) {
            onSuccess { result ->
                if (result is Result.Success) {
                    mutableUiState.update { it.copy(channelDetail = result.data.channelDetail) }
                }
            }
        }


        // Runs after both collectors are launched, so cursors written later are already observed.
        loadAlbum(roomId)
    }

    /**
     * Returns at once; the list changes in a launched coroutine. Duplicates are not removed here,
     * unlike in resetList.
     */
    fun prependItems(items: List<ChatMediaItem>) {
        safeLaunch(dispatcher) {
            mediaItems.update { previous ->
                items + previous
            }
        }
    }

    fun appendItems(items: List<ChatMediaItem>) {
        safeLaunch(dispatcher) {
            mediaItems.update { previous ->
                previous + items
            }
        }
    }

    /**
     * Loads the first page with no cursor. isLoading is set on start and cleared by resetList or
     * by either error path.
     */
    fun loadAlbum(roomId: String) {
        execute(
            useCase = getChatAlbumMediasUseCase,
            dispatcher = dispatcher,
            params = GetMessagesAroundParams(
                channelId = roomId,
                limit = PAGE_SIZE,
            )
        ) {
            onStart {
                mutableUiState.update { it.copy(isLoading = true) }
            }
            // The use case can still report a Result.Error through onSuccess, so both Result cases
            // are handled here.
            onSuccess { result ->
                when (result) {
                    is Result.Error -> showError(result.exception) {
                        showError(result.exception.toErrorMessage())
                        mutableUiState.update { it.copy(isLoading = false) }
                    }

                    is Result.Success -> resetList(result.data.getItems())
                }
            }
            // Covers exceptions thrown by the execution itself, as opposed to a returned
            // Result.Error.
            onError { error ->
                showError(error) { ex ->
                    showError(ex.toErrorMessage())
                    mutableUiState.update { it.copy(isLoading = false) }
                }
            }
        }
    }

    /**
     * Replaces the whole list rather than merging it, so any paged items loaded earlier are
     * discarded.
     */
    fun resetList(items: List<ChatMediaItem>) {
        safeLaunch(dispatcher) {
            mutex.withLock {
                // Keeps the first item for each attachmentId; for input ids [a, b, a] the list
                // becomes [a, b].
                mediaItems.value = items.distinctBy { it.attachmentId }

                // Every item is built unselected; uiState replaces this list with the combined
                // one, which reflects the current selection.
                val uiItems = mediaItems.value.map { item ->
                    item.toMediaItemUiModel(
                        isSelected = false,
                        channelId = roomId
                    )
                }.toPersistentList()

                mutableUiState.update {
                    it.copy(
                        isLoading = false,
                        mediaItems = uiItems
                    )
                }
            }
        }
    }

    /**
     * Routes each UI event to one handler; none of them returns a value.
     */
    fun handleEvent(event: MediaUiEvent) {
        when (event) {

            MediaUiEvent.GoBack -> goBack()

            is MediaUiEvent.ShowWarningMessage -> {
                showToast(event.msgRes)
            }

            MediaUiEvent.DismissDialog -> clearMessage()

            // OpenDeviceSettings is bound to retryLoad, which opens the app settings screen.
            MediaUiEvent.OpenDeviceSettings -> retryLoad()

            // OpenSelectMode only turns select mode on; paging state is untouched.
            MediaUiEvent.OpenSelectMode -> markNoMorePages()
            MediaUiEvent.CloseSelectMode -> clearSelection()

            is MediaUiEvent.SelectMedia -> {
                selectItem(event.mediaItem)
            }

            is MediaUiEvent.DownloadMedia -> {
                downloadItem(event.media)
            }

            is MediaUiEvent.DownloadMedias -> {
                download()
            }

            is MediaUiEvent.RetryDownloadMedias -> {
                downloadIfNotEmpty(event.startFrom, event.medias)
            }

            // CancelDownload stops the download use case and also drops the selection.
            MediaUiEvent.CancelDownload -> {
                cleanup()
            }

            is MediaUiEvent.CloseMediasPager -> resetProgress()
            is MediaUiEvent.OpenMediasPager -> setDownloadProgress(event.index)
            // Writing a cursor equal to the flow's current value emits nothing, because StateFlow
            // skips equal values; the same cursor is not fetched twice in a row.
            MediaUiEvent.LoadNext -> updateLastMediaId()
            MediaUiEvent.LoadPrevious -> updateFirstMediaId()
            MediaUiEvent.DownloadSuccess -> showToast(StringIds.media_download_success)
        }
    }

    /**
     * Uses 0 when the list is empty, which matches the initial value and so triggers no fetch.
     */
    fun updateLastMediaId() {
        lastMediaId.value = mediaItems.value.lastOrNull()?.cursorIndex ?: 0L
    }

    fun updateFirstMediaId() {
        firstMediaId.value = mediaItems.value.firstOrNull()?.cursorIndex ?: 0L
    }

    private fun showOfflineError() {
        showError(
            ErrorMessage(
                messageId = StringIds.offlineError
            )
        )
    }

    /**
     * Stores the pager index shown when the media pager opens.
     */
    fun setDownloadProgress(index: Int) {
        mutableUiState.update { it.copy(indexMediaPager = index) }
    }

    /**
     * Hides any dialog and leaves select mode as well as disposing the download.
     */
    fun cleanup() {
        downloadMediasUseCase.dispose()
        clearMessage()
        clearSelection()
    }

    /**
     * -1 is the value written when the pager closes.
     */
    fun resetProgress() {
        mutableUiState.update { it.copy(indexMediaPager = -1) }
    }

    /**
     * Maps each download state to the progress dialog; for 5 items with 3 done, Downloading shows
     * 3 of 5, and Complete shows 5 of 5 as finished.
     */
    fun handleDownloadEvent(downloadEvent: DownloadState) {
        when (downloadEvent) {
            is DownloadState.Downloading -> {
                mutableUiState.update {
                    it.copy(
                        dialogState = DialogState.DownloadDialog(
                            total = downloadEvent.total,
                            progress = downloadEvent.downloadedItems,
                            isComplete = false,
                        )
                    )
                }
            }

            is DownloadState.Complete -> {
                // Complete carries no downloaded count, so progress is set to the total.
                mutableUiState.update {
                    it.copy(
                        dialogState = DialogState.DownloadDialog(
                            total = downloadEvent.total,
                            progress = downloadEvent.total,
                            isComplete = true,
                        )
                    )
                }
            }

            is DownloadState.CompleteWithError -> {
                // Uses ErrorMessage.Empty when the state has no exception, then still shows the
                // finished dialog with its failed items.
                showError(downloadEvent.ex?.toErrorMessage() ?: ErrorMessage.Empty)

                mutableUiState.update {
                    it.copy(
                        dialogState = DialogState.DownloadDialog(
                            total = downloadEvent.total,
                            progress = downloadEvent.downloadedItems,
                            isComplete = true,
                            failureItems = downloadEvent.failureItems
                        )
                    )
                }
            }
        }
    }

    /**
     * Clears the flag and the list together, so countSelectionItems in uiState drops to 0.
     */
    fun clearSelection() {
        mutableUiState.update {
            it.copy(isSelectMode = false)
        }
        selectedItems.value = emptyList()
    }

    fun markNoMorePages() {
        mutableUiState.update {
            it.copy(isSelectMode = true)
        }
    }

    /**
     * Opens the app settings screen and starts no new load.
     */
    private fun retryLoad() = openAppSettings()

    private fun clearMessage() {
        mutableUiState.update {
            it.copy(dialogState = DialogState.NoDialog)
        }
    }

    /**
     * Downloads one item outside the selection, starting at index 0.
     */
    private fun downloadItem(mediaItem: MediaItemUiModel) {
        downloadMedias(medias = listOf(mediaItem))
    }

    private fun download() {
        safeLaunch(dispatcher) {

            // Reads a snapshot of the selection; later changes do not affect this download.
            val mediasToDownload = selectedItems.value

            if (mediasToDownload.isNotEmpty()) {

                downloadMedias(
                    medias = mediasToDownload
                )

            } else {
                val message = ErrorMessage(StringIds.noMediaSelected)
                showError(message)
            }
        }
    }

    /**
     * Retries from startIndex; an empty list starts nothing and shows no message.
     */
    private fun downloadIfNotEmpty(startIndex: Int, medias: List<DownloadItem>) {
        if (medias.isNotEmpty()) {
            downloadMedias(startIndex, medias)
        }
    }

    /**
     * Every DownloadState emitted goes to handleDownloadEvent; thrown errors show a message but
     * leave the dialog as it is.
     */
    private fun downloadMedias(startIndex: Int = 0, medias: List<DownloadItem>) {
        execute(downloadMediasUseCase, dispatcher, DownloadMediasUseCase.Params(true, startIndex, medias)) {
            autoDispose = true
            onNext { result ->
                handleDownloadEvent(result)
            }
            onError { error ->
                showError(error) { ex ->
                    showError(ex.toErrorMessage())
                }
            }
        }
    }

    /**
     * Toast-style messages reuse the error message channel.
     */
    private fun showToast(@StringRes text: Int) {
        showError(ErrorMessage(text))
    }

    /**
     * Toggles an item: an already selected mediaId is removed, otherwise the item is added while
     * fewer than 30 are selected.
     */
    private fun selectItem(mediaItem: MediaItemUiModel) {
        safeLaunch(dispatcher) {
            // Membership is checked by mediaId, so a different instance with the same id still
            // counts as selected.
            if (selectedItems.value.containsMediaId(mediaItem.mediaId)) {
                selectedItems.update {

                    it.filter { selected ->
                        selected.mediaId != mediaItem.mediaId
                    }

                }

            } else {

                // At most 30 items can be selected at once.
                if (selectedItems.value.size < 30) {

                    selectedItems.update {

                        it + mediaItem

                    }
                } else {

                    // At the limit, the item is not added and the limit message is shown instead.
                    showError(
                        ErrorMessage(
                            StringIds.selectionLimitReached,
                        )
                    )
                }
            }
        }
    }
}
