/*
 * Backs a full-screen media viewer for one chat room. It loads a page of media around a saved
 * cursor, extends that list at either edge on request, and runs media downloads whose progress
 * drives a dialog. loadInitialMedias fills the list through resetList. The two cursor StateFlows,
 * set from onEvent, fetch more pages that replaceMediaList adds at the front and appendMediaList
 * adds at the end. All three writers share mediaList under one Mutex and publish a mapped copy
 * into uiStateFlow, which the screen reads as uiState. Each DownloadState emitted by
 * DownloadMediasUseCase is turned into dialogState.
 */
package chat.media

import age.verification.Result
import app.album.usecase.DownloadMediasUseCase
import app.errorhandler.ErrorMessage
import app.errorhandler.ErrorMessageMapper
import app.message.usecase.GetMessageUseCase
import app.message.usecase.GetMessagesAroundUseCase
import app.model.ChatChannel2
import app.model.ChatMediaItem
import app.model.DownloadItem
import app.model.DownloadState
import app.model.MediaType2
import app.model.PagingCursorData
import app.resources.R
import app.usecase.ObservableUseCase
import app.usecase.SuspendUseCase
import app.viewmodel.BaseViewModel
import androidx.annotation.StringRes
import androidx.compose.runtime.Stable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import dagger.hilt.android.lifecycle.HiltViewModel
import feature.media.uimodel.MediaItemUiModel
import feature.media.uimodel.toMediaItemUiModel
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import javax.inject.Inject
import navigation.session.BaseNavigator

/**
 * The constructor only wires dependencies; the init block starts all loading work, so creating the
 * view model already triggers network calls for roomId.
 */
@HiltViewModel
@Stable
internal class ChatMediaViewerViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    getChannelDetailsUseCase: GetMessageUseCase,
    @DispatcherQualifier(DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    zenvarexStateManagement: BaseNavigator,
    private val getChatAlbumMediasUseCase: GetMessagesAroundUseCase,

    private val downloadMediasUseCase: DownloadMediasUseCase
) : BaseViewModel(zenvarexStateManagement) {

    /**
     * A missing argument yields an empty room id rather than null, and that empty id is still
     * passed to every use case call below.
     */
    private val roomId = savedStateHandle.get<String>("room_id_arg").orEmpty()
    /**
     * The cursor the first page is centred on (sent as middle); 0 when the argument is absent.
     */
    private val cursor = savedStateHandle.get<Long>("cursor_arg") ?: 0L

    /**
     * Media to focus when the list first appears; resetList resolves it to a position with
     * indexOfMediaId.
     */
    private val mediaId = savedStateHandle.get<String>("media_id_arg").orEmpty()

    /**
     * Serialises replaceMediaList, resetList and appendMediaList, whose launched coroutines may
     * overlap. Each read-modify-write of mediaList and the matching uiStateFlow update then happen
     * as one step.
     */
    private val mutex = Mutex()

    /**
     * Ordered list in domain form, deduplicated by attachmentId. It is the source for both edge
     * cursors and for every emitted mediaItems list.
     */
    private var mediaList = listOf<ChatMediaItem>()
    /**
     * Despite the names, these flags are set true once a fetch returns the edge the list already
     * has. While true, the filter in init drops every further cursor emission for that direction.
     * Nothing in this class sets either flag back to false.
     */
    private var isPrevLoading = false
    private var isNextLoading = false
    /**
     * These are StateFlows, so setting the cursor they already hold emits nothing. The initial 0
     * emitted when collection starts is skipped, so loadInitialMedias alone fills the list at
     * startup.
     */
    private val prevCursorFlow = MutableStateFlow(0L)
    private val nextCursorFlow = MutableStateFlow(0L)

    /**
     * Single source of UI state; only this class writes it, and it is exposed read-only.
     */
    private val uiStateFlow = MutableStateFlow(value = MediaViewerUiState())
    val uiState = uiStateFlow.asStateFlow()

    init {
        // Collects cursors set by selectPrevCursor and fetches the page on the front side of the
        // list.
        prevCursorFlow
            .drop(1)
            .filter { !isPrevLoading }
            .onEach {
                // The emitted cursor is sent as next, and the returned items are merged at the
                // front of the list.
                val rspRs = getChatAlbumMediasUseCase(
                    params = GetMessagesAroundUseCase.Params(
                        channelId = roomId,
                        limit = PAGE_SIZE,
                        next = it.toString()
                    )
                )

                // On failure only the loading flag is reset; the list and isPrevLoading stay as
                // they were.
                when (rspRs) {
                    is Result.Error -> showError(rspRs.throwable) {
                        showError(ErrorMessageMapper.toErrorMessage(rspRs.throwable))
                        uiStateFlow.update { state -> state.copy(isLoading = false) }
                    }

                    is Result.Success -> {
                        // The merge runs in a launched coroutine, so mediaList may not yet hold
                        // these items when the comparison on the next line reads it.
                        replaceMediaList(list = rspRs.value.getItems())

                        // Paging stops once the returned boundary cursor matches the current edge item
                        isPrevLoading = rspRs.value.getNext() == (mediaList.firstOrNull()?.cursorIndex ?: 0L).toString()
                    }
                }
            }
            .flowOn(context = dispatcher)
            .launchIn(scope = viewModelScope)

        // Mirror of the collector above for the other edge. Cursors come from selectNextCursor and
        // are sent as before, and the results are appended.
        nextCursorFlow
            .drop(1)
            .filter { !isNextLoading }
            .onEach {
                val rspRs = getChatAlbumMediasUseCase(
                    GetMessagesAroundUseCase.Params(
                        channelId = roomId,
                        limit = PAGE_SIZE,
                        before = it.toString()
                    )
                )

                when (rspRs) {
                    is Result.Error -> showError(rspRs.throwable) {
                        showError(ErrorMessageMapper.toErrorMessage(rspRs.throwable))
                        uiStateFlow.update { state -> state.copy(isLoading = false) }
                    }

                    is Result.Success -> {
                        appendMediaList(list = rspRs.value.getItems())

                        // Example: if the last item has cursorIndex 57 and the response's previous
                        // cursor is "57", isNextLoading becomes true and later LoadPrevious events
                        // fetch nothing.
                        isNextLoading = rspRs.value.getPrevious() == (mediaList.lastOrNull()?.cursorIndex ?: 0L).toString()
                    }
                }
            }
            .flowOn(context = dispatcher)
            .launchIn(scope = viewModelScope)

        // Fetches channel details in parallel with the media page. Only a successful result
        // reaches uiState, through applyMediaResult.
        executeFlow(
            useCase = getChannelDetailsUseCase,
            dispatcher = dispatcher,
            params = roomId
        ) {
            executeLoadMedias(builder = this)
        }
        // Runs after both collectors are launched. The first page therefore arrives only through
        // resetList and never through the cursor flows.
        loadInitialMedias(roomId, cursor)
    }

    /**
     * Puts freshly fetched items before the current ones without changing initialIndex or
     * isLoading.
     */
    private fun replaceMediaList(list: List<ChatMediaItem>) {
        safeLaunch(dispatcher) {
            mutex.withLock {
                // distinctBy keeps the first occurrence, so a fetched item replaces an existing
                // one with the same attachmentId. Example: fetched [A1, B2'] and current [B2, C3]
                // give [A1, B2', C3].
                mediaList = (list + mediaList).distinctBy { it.attachmentId }

                val listEntities = mediaList.map { item ->
                    item.toMediaItemUiModel(
                        isSelected = false,
                        channelId = roomId
                    )
                }
                uiStateFlow.update { state ->
                    state.copy(mediaItems = listEntities.toImmutableList())
                }
            }
        }
    }

    /**
     * Discards any previous list, used for the first page. It is the only writer that sets
     * initialIndex and clears isLoading.
     */
    private fun resetList(list: List<ChatMediaItem>) {
        safeLaunch(dispatcher) {
            mutex.withLock {
                val newList = list.distinctBy { it.attachmentId }

                mediaList = newList

                // Position 0 is used when mediaId is not in the page, so the viewer opens at the
                // first item.
                val initialIndex = indexOfMediaId(id = mediaId, list = newList)

                val listEntities = mediaList.map { item ->
                    item.toMediaItemUiModel(
                        isSelected = false,
                        channelId = roomId
                    )
                }
                uiStateFlow.update { state ->
                    state.copy(
                        isLoading = false,
                        initialIndex = initialIndex,
                        mediaItems = listEntities.toImmutableList()
                    )
                }
            }
        }
    }

    /**
     * Ignores an empty retry request, so the use case is started only with at least one item.
     */
    private fun downloadIfNotEmpty(
        startFrom: Int,
        items: List<DownloadItem>
    ) {
        if (items.isNotEmpty()) {
            startDownload(startFrom = startFrom, items = items)
        }
    }

    /**
     * Maps each download phase to the dialog. Both completion states mark the dialog complete, and
     * only CompleteWithError carries failureItems.
     */
    private fun handleDownloadState(state: DownloadState) {
        when (state) {
            is DownloadState.Downloading -> uiStateFlow.update {
                it.copy(
                    dialogState = DownloadDialogState.DownloadDialog(
                        total = state.total,
                        progress = state.downloadedItems,
                        isComplete = false
                    )
                )
            }


            is DownloadState.Complete -> uiStateFlow.update {
                // Progress is forced to total so the dialog shows a full bar on success.
                it.copy(
                    dialogState = DownloadDialogState.DownloadDialog(
                        total = state.total,
                        progress = state.total,
                        isComplete = true
                    )
                )
            }


            is DownloadState.CompleteWithError -> {
                // A null exception still shows a message, falling back to ErrorMessage.Empty.
                showError(
                    state.ex?.let(ErrorMessageMapper::toErrorMessage)
                        ?: ErrorMessage.Empty
                )
                uiStateFlow.update {
                    it.copy(
                        dialogState = DownloadDialogState.DownloadDialog(
                            total = state.total,
                            progress = state.downloadedItems,
                            isComplete = true,
                            failureItems = state.failureItems
                        )
                    )
                }
            }
        }
    }

    private fun showErrorMessage(@StringRes messageId: Int) {
        showError(ErrorMessage(messageId = messageId))
    }

    /**
     * A Result.Error is ignored here, leaving channelDetail at its previous value.
     */
    private fun applyMediaResult(result: Result<ChatChannel2>) {
        if (result is Result.Success) {
            uiStateFlow.update { it.copy(channelDetail = result.value.channelDetail) }
        }
    }

    private fun executeLoadMedias(
        builder: SuspendUseCase.SuspendCallbacks.SuspendCallbacksBuilder<Result<ChatChannel2>>
    ) {
        builder.setOnNext { applyMediaResult(result = it) }
    }

    /**
     * Adds fetched items after the current ones. distinctBy keeps existing entries over fetched
     * duplicates, the reverse of replaceMediaList.
     */
    private fun appendMediaList(list: List<ChatMediaItem>) {
        safeLaunch(dispatcher) {
            mutex.withLock {
                mediaList = (mediaList + list).distinctBy { it.attachmentId }

                val listEntities = mediaList.map { item ->
                    item.toMediaItemUiModel(
                        isSelected = false,
                        channelId = roomId
                    )
                }
                uiStateFlow.update { state ->
                    state.copy(mediaItems = listEntities.toImmutableList())
                }
            }
        }
    }

    /**
     * Disposes the use case before hiding the dialog. A Downloading emission that arrived in
     * between would otherwise set dialogState again.
     */
    private fun clearDownloads() {
        downloadMediasUseCase.dispose()
        clearUiDownloadState()
    }

    /**
     * MediaItemUiModel is passed straight as a DownloadItem, so a single download starts at index
     * 0 with a one-item list.
     */
    private fun downloadMedia(media: MediaItemUiModel) {
        startDownload(items = listOf(media))
    }

    /**
     * startFrom lets a retry resume partway through items. The isChatMedia flag is always true
     * from this class.
     */
    private fun startDownload(
        startFrom: Int = 0,
        items: List<DownloadItem>
    ) {
        execute(
            useCase = downloadMediasUseCase,
            dispatcher = dispatcher,
            params = DownloadMediasUseCase.Params(
                isChatMedia = true,
                startFrom = startFrom,
                downloadItems = items
            )
        ) {
            executeDownload(builder = this)
        }
    }

    /**
     * Routes every emitted DownloadState to the dialog and any stream error to the error message.
     */
    private fun executeDownload(
        builder: ObservableUseCase.ObservableCallbacks.ObservableCallbacksBuilder<DownloadState>
    ) {
        builder.apply {
            autoDispose = true
            setOnNext { onDownloadResult(result = it) }
            setOnError { onDownloadError(throwable = it) }
        }
    }

    private fun onDownloadResult(result: DownloadState) {
        handleDownloadState(state = result)
    }

    private fun onDownloadError(throwable: Throwable) {
        showError(throwable) { onDownloadFailure(it) }
    }

    private fun onDownloadFailure(ex: Throwable) {
        showError(ErrorMessageMapper.toErrorMessage(ex))
    }

    /**
     * Public entry for the screen to show a generic failure message without an event.
     */
    fun showUnknownError() {
        showError(ErrorMessage(messageId = R.string.media_unknown_error))
    }

    private fun refreshMedias() {
        startSession()
    }

    /**
     * Videos are matched by infraVideoId and all other types by mediaUrl. Example: with [image url
     * "a", video id "v"], id "v" gives 1 and id "x" gives 0.
     */
    fun indexOfMediaId(id: String, list: List<ChatMediaItem>): Int {
        val index = list.indexOfFirst {
            val comparableId = when (it.mediaType == MediaType2.VIDEO) {
                true -> it.infraVideoId
                else -> it.mediaUrl
            }
            return@indexOfFirst id == comparableId
        }

        return if (index < 0) 0 else index
    }

    /**
     * Single entry point for UI actions. LoadNext moves the front cursor and LoadPrevious moves
     * the back cursor. DownloadSuccess is shown through the same message path as errors.
     */
    fun onEvent(event: DownloadAction) {
        when (event) {
            is DownloadAction.GoBack -> {
                goBack()
            }

            is DownloadAction.ShowWarningMessage -> {
                showErrorMessage(event.msgRes)
            }

            is DownloadAction.DismissDialog -> {
                clearUiDownloadState()
            }

            is DownloadAction.OpenDeviceSettings -> {
                openAppSettings()
            }

            is DownloadAction.DownloadMedia -> {
                downloadMedia(event.media)
            }

            is DownloadAction.RetryDownloadMedias -> {
                downloadIfNotEmpty(event.startFrom, event.medias)
            }

            is DownloadAction.CancelDownload -> {
                clearDownloads()
            }

            is DownloadAction.LoadNext -> {
                selectPrevCursor()
            }

            is DownloadAction.LoadPrevious -> {
                selectNextCursor()
            }

            is DownloadAction.DownloadSuccess -> showErrorMessage(R.string.media_download_success)
        }
    }

    /**
     * Also used by DismissDialog; it hides the dialog without touching any running download.
     */
    private fun clearUiDownloadState() {
        uiStateFlow.update { it.copy(dialogState = DownloadDialogState.None) }
    }

    /**
     * Setting the cursor already held emits nothing, so repeated LoadNext events with an unchanged
     * first item start no fetch.
     */
    private fun selectPrevCursor() {
        prevCursorFlow.value = mediaList.firstOrNull()?.cursorIndex ?: 0L
    }

    /**
     * Public so the screen can reload. Its loading callbacks show the spinner first, and resetList
     * or the failure handlers clear it.
     */
    fun loadInitialMedias(channelId: String, cursor: Long) {
        executeFlow(
            useCase = getChatAlbumMediasUseCase,
            dispatcher = dispatcher,
            params = GetMessagesAroundUseCase.Params(
                channelId = channelId,
                limit = PAGE_SIZE,
                middle = cursor.toString()
            )
        ) { executeLoadPrev(builder = this) }
    }

    private fun executeLoadPrev(
        builder: SuspendUseCase.SuspendCallbacks.SuspendCallbacksBuilder<Result<PagingCursorData<ChatMediaItem>>>
    ) {
        builder.apply {
            setOnStart { showLoading() }
            setOnNext { onLoadPrevResult(result = it) }
            setOnError { onLoadPrevError(throwable = it) }
        }
    }

    private fun onLoadPrevError(throwable: Throwable) {
        showError(throwable) { onLoadPrevFailure(it) }
    }

    /**
     * Clears isLoading so a failed first load does not leave the spinner visible.
     */
    private fun onLoadPrevFailure(ex: Throwable) {
        showError(ErrorMessageMapper.toErrorMessage(ex))
        uiStateFlow.update { it.copy(isLoading = false) }
    }

    private fun showLoading() {
        uiStateFlow.update { it.copy(isLoading = true) }
    }

    /**
     * A Success replaces the whole list and focus. An Error is shown and clears loading, but keeps
     * any list already present.
     */
    private fun onLoadPrevResult(result: Result<PagingCursorData<ChatMediaItem>>) {
        when (result) {
            is Result.Success -> resetList(result.value.getItems())
            is Result.Error -> showError(result.throwable) { onLoadPrevResultFailure(result, it) }
        }
    }

    private fun onLoadPrevResultFailure(result: Result.Error, throwable: Throwable) {
        showError(ErrorMessageMapper.toErrorMessage(result.throwable))
        uiStateFlow.update { it.copy(isLoading = false) }
    }

    /**
     * Uses the last item's cursorIndex, or 0 for an empty list. With an empty list the StateFlow
     * already holds 0, so no fetch runs.
     */
    private fun selectNextCursor() {
        nextCursorFlow.value = mediaList.lastOrNull()?.cursorIndex ?: 0L
    }


    private companion object {
        /**
         * Page size for every media request in this class, whether initial, front or back.
         */
        const val PAGE_SIZE = 20
    }
}
