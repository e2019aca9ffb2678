/*
 * Drives an album detail screen: reads the album id and title from the saved state, loads the
 * album header, pages the album's media, and handles selection, like toggles and downloads. Paging
 * reloads whenever refreshTrigger fires or isOrderAsc changes. Every page is then re-mapped
 * against two in-memory lists: localMedias holds item copies changed by like or unlike, and
 * selectedMedias holds the current selection. Like, unlike and album loads raise isLoading on
 * start and clear it on success or failure. Download progress goes out through downloadResults,
 * where null marks a failed or cancelled run.
 */
package albumdetails

import age.verification.BadRequestException
import age.verification.ErrorMarker
import age.verification.NetworkError
import age.verification.Result
import app.album.usecase.ClearAlbumUseCase
import app.album.usecase.DeleteAlbumUseCase
import app.album.usecase.DownloadMediasUseCase
import app.album.usecase.GetAlbumPageUseCase
import app.album.usecase.GetAlbumUseCase
import app.album.usecase.WatchedAlbumUseCase
import app.config.usecase.ObserveUserSettingsUseCase
import app.errorhandler.ErrorMessage
import app.errorhandler.toErrorMessage
import app.model.Album
import app.model.DownloadItem
import app.model.DownloadState
import app.model.MediaItem as Media
import navigation.session.BaseNavigator
import app.notification.NotificationItem
import app.resources.R as AppResources
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import app.usecase.NoParams
import app.viewmodel.BaseViewModel
import androidx.annotation.StringRes
import androidx.compose.runtime.Stable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import dagger.hilt.android.lifecycle.HiltViewModel
import feature.media.uimodel.MediaItemUiModel
import feature.media.uimodel.toMediaItemUiModelFromStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import media.containsMediaId
import javax.inject.Inject

@HiltViewModel
@Stable
class AlbumDetailsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    getMediasUseCase: GetAlbumPageUseCase,
    watchedAlbumUseCase: WatchedAlbumUseCase,
    networkAvailableUseCase: ObserveUserSettingsUseCase,
    zenvarexStateManagement: BaseNavigator,
    @DispatcherQualifier(appDispatchers = DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    private val getAlbumUseCase: GetAlbumUseCase,
    private val downloadMediasUseCase: DownloadMediasUseCase,
    private val likeMediaUseCase: ClearAlbumUseCase,
    private val unLikeMediaUseCase: DeleteAlbumUseCase
) : BaseViewModel(zenvarexStateManagement) {
    /**
     * Falls back to -1 when the saved state has no album id; paging still runs with that value,
     * but init skips loadAlbum in that case.
     */
    private val albumId: Long = savedStateHandle.get<Long>("album_id") ?: -1
    private val albumTitle: String = savedStateHandle.get<String>("album_title") ?: ""
    private val localMedias = MutableStateFlow<List<MediaItemUiModel>>(emptyList())
    private val selectedMedias = MutableStateFlow<List<MediaItemUiModel>>(emptyList())
    /**
     * Replay of 1 keeps the refresh emitted in init until mediaPagingData is first collected;
     * without it, combine would never get its first value and no page would load. DROP_OLDEST lets
     * tryEmit always succeed without suspending.
     */
    private val refreshTrigger = MutableSharedFlow<Unit>(1, 1, BufferOverflow.DROP_OLDEST)

    /**
     * Starts eagerly with false, so setEditMode treats the network as unavailable until the first
     * real value arrives.
     */
    private val networkAvailable = networkAvailableUseCase(NoParams)
        .stateIn(scope, SharingStarted.Eagerly, false)
    private val mutableUiState = MutableStateFlow(AlbumDetailsUiState(albumId = albumId, isLoading = false, title = albumTitle))

    val mediaIds: StateFlow<List<Long>> = selectedMedias
            .map { list -> list.map { it.mediaId } }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    /**
     * Adds the live selection size to the state, e.g. three selected items give
     * countSelectionItems = 3.
     */
    val uiState: StateFlow<AlbumDetailsUiState> = mutableUiState
        .combine(selectedMedias) { state, selected -> state.copy(countSelectionItems = selected.size) }
        .flowOn(dispatcher)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), AlbumDetailsUiState(albumId = albumId, isLoading = false, title = albumTitle))

    // Reloads the pages on every refresh and whenever the sort order changes.
    private val mediaPagingData: Flow<PagingData<Media>> = combine(
        refreshTrigger,
        mutableUiState.map { it.isOrderAsc }.distinctUntilChanged()
    ) { _, isOrderAsc -> isOrderAsc }
        .flatMapLatest { isOrderAsc -> getMediasUseCase(albumId, isOrderAsc) }
        .cachedIn(viewModelScope)

    /**
     * For each paged item, a copy in localMedias wins over the freshly converted one, so a like
     * shown locally survives without reloading pages. isSelected is then recomputed from
     * selectedMedias. Any change to either list re-maps the cached pages.
     */
    val mediaPagingFlow: StateFlow<PagingData<MediaItemUiModel>> = combine(mediaPagingData, selectedMedias, localMedias) { pagingData, selected, local ->
        pagingData.map { media ->
            val item = local.firstOrNull { it.mediaId == media.mediaId } ?: media.toMediaItemUiModelFromStream(isSelected = false)
            item.copy(isSelected = selected.containsMediaId(item.mediaId))
        }
    }
        .flowOn(dispatcher)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), PagingData.empty())

    /**
     * No replay, so results sent while nothing collects are dropped; the one-slot buffer with
     * DROP_OLDEST keeps tryEmit from failing.
     */
    private val downloadResultEvent = MutableSharedFlow<DownloadState?>(0, 1, BufferOverflow.DROP_OLDEST)
    val downloadResults: SharedFlow<DownloadState?> = downloadResultEvent.asSharedFlow()

    init {
        // Must run first so refreshTrigger already holds a value when paging is collected.
        refresh()
        // Reads the raw key again rather than albumId, so the watched call and loadAlbum are
        // skipped when the id is missing, not run with -1.
        savedStateHandle.get<Long>("album_id")?.let{
            executeFlow(watchedAlbumUseCase,dispatcher,it,{})
            loadAlbum(it)
        }
    }

    fun loadAlbum(albumId: Long) {
        // isLoading goes true on start; it is cleared by the success branch or by the failure
        // handlers below.
        executeFlow(getAlbumUseCase, dispatcher,albumId, builderAction = {
            setOnStart {
                mutableUiState.update { state -> state.copy(isLoading = true) }
            }

            setOnNext { result ->
                handleLoadAlbumResult(result)
            }

            setOnError { exception ->
                handleLoadAlbumException(exception)
            }
        })
    }

    private fun handleLoadAlbumResult(result: Result<Album>) {
        when (result) {
            is Result.Success -> {
                // Replaces the title from saved state with the one from the loaded album.
                mutableUiState.update {
                    it.copy(
                        isLoading = false,
                        title = result.value.title
                    )
                }
            }

            is Result.Error -> {
                // Passes handleLoadAlbumError to showError as the handler for this throwable.
                showError(result.throwable) { throwable ->
                    handleLoadAlbumError(throwable)
                }
            }
        }
    }

    private fun handleLoadAlbumError(throwable: Throwable) {
        // A bad request carrying the code "common_400" is shown as album unavailable; any other
        // throwable uses its own mapped message.
        val message = if(throwable is BadRequestException && throwable.errorCodeValue == "common_400") {
           ErrorMessage(AppResources.string.album_unavailable)
        } else
            throwable.toErrorMessage()
        showError(
                message
        )
        // Clears loading so the screen does not stay stuck after an error.
        mutableUiState.update { it.copy(isLoading = false) }
    }

    private fun handleLoadAlbumException(exception: Throwable) {
        // Errors thrown by the flow itself, as opposed to a Result.Error value, are routed here.
        showError(exception) { handleLoadAlbumFailure(it) }
    }

    private fun handleLoadAlbumFailure(exception: Throwable) {
        showError(
                exception.toErrorMessage()
        )
        mutableUiState.update { it.copy(isLoading = false) }
    }

    fun retry() {
        startSession()
    }

    fun showGuideMessage() {
        showError(ErrorMessage(AppResources.string.guide_message))
    }

    fun toggleLikeMedia(mediaItem: MediaItemUiModel) {
        // Picks the call from the item's current liked flag; the flipped value is written to
        // localMedias only after success.
        if (mediaItem.liked) unlikeMedia(mediaItem) else likeMedia(mediaItem)
    }

    fun retryFailedDownloads(startFrom: Int, failureItems: List<DownloadItem>) {
        // An empty failure list starts nothing; startFrom is forwarded as the download start
        // index.
        if (failureItems.isNotEmpty()) {
            downloadMediasWithIndex(startFrom, failureItems)
        }
    }

    private fun startLikeLoading() {
        mutableUiState.update { state -> state.copy(isLoading = true) }
    }

    private fun handleLikeResult(mediaItem: MediaItemUiModel, result: Result<Unit>) {
        when (result) {
            is Result.Success -> {
                mutableUiState.update { it.copy(isLoading = false) }
                // Stores a liked copy in localMedias so mediaPagingFlow shows the change without a
                // page reload.
                updateLocalMedia(mediaItem.copy(liked = true))
            }

            is Result.Error -> {
                showError(result.throwable) { throwable ->
                    handleLikeError(throwable)
                }
            }
        }
    }

    private fun handleLikeError(exception: Throwable) {
        showError(
                if (exception is ErrorMarker) ErrorMessage(AppResources.string.album_unavailable) else exception.toErrorMessage()
        )
        mutableUiState.update { state -> state.copy(isLoading = false) }
    }

    private fun handleLikeException(exception: Throwable) {
        showError(exception) { handleLikeFailure(it) }
    }

    private fun handleLikeFailure(exception: Throwable) {
        showError(
                exception.toErrorMessage()
        )
        mutableUiState.update { state -> state.copy(isLoading = false) }
    }

    fun likeMedia(mediaItem: MediaItemUiModel,) {
        // Passes only the media id to likeMediaUseCase; the item itself is kept for building the
        // local copy on success.
        executeFlow(likeMediaUseCase, dispatcher,mediaItem.mediaId, builderAction = {
            setOnStart {
                startLikeLoading()
            }
            setOnNext { result ->
                handleLikeResult(mediaItem, result)
            }

            setOnError { exception ->
                handleLikeException(exception)
            }
        })
    }

    fun unlikeMedia(mediaItem: MediaItemUiModel) {
        // Mirrors likeMedia, but uses unLikeMediaUseCase and writes liked = false on success.
        executeFlow(unLikeMediaUseCase, dispatcher,mediaItem.mediaId, builderAction = {
            setOnStart {
                startUnlikeLoading()
            }
            setOnNext { result ->
                handleUnlikeResult(mediaItem, result)
            }
            setOnError { exception ->
                handleUnlikeException(exception)
            }
        })
    }

    private fun startUnlikeLoading() {
        mutableUiState.update { it.copy(isLoading = true) }
    }

    private fun handleUnlikeResult(mediaItem: MediaItemUiModel,result: Result<Unit>) {
        when (result) {
            is Result.Success -> {
                mutableUiState.update { it.copy(isLoading = false) }
                // Stores an unliked copy in localMedias, overriding the paged item for this media
                // id.
                updateLocalMedia(mediaItem.copy(liked = false))
            }

            is Result.Error -> {
                showError(result.throwable) { throwable ->
                    handleUnlikeError(throwable)
                }
            }
        }
    }

    private fun handleUnlikeError(exception: Throwable) {
        showError(
                if (exception is ErrorMarker) ErrorMessage(AppResources.string.album_unavailable) else exception.toErrorMessage()
        )
        mutableUiState.update { state -> state.copy(isLoading = false) }
    }

    private fun handleUnlikeException(exception: Throwable) {
        showError(exception) { handleUnlikeFailure(it) }
    }

    private fun handleUnlikeFailure(exception: Throwable) {
        showError(
                exception.toErrorMessage()
        )
        mutableUiState.update { state -> state.copy(isLoading = false) }
    }

    fun handleNotification(pNotification: NotificationItem.Album): Boolean {
        // Compares the id as text, e.g. albumId 42 matches cId "42"; a match reloads pages and
        // returns true.
        if (albumId.toString() == pNotification.cId) {
            refresh()
            return true
        }
        return false
    }

    override fun refresh() {
        // Each emission restarts paging even when the order is unchanged, since a SharedFlow does
        // not drop repeated Unit values.
        refreshTrigger.tryEmit(Unit)
    }

    fun download() {
        safeLaunch(dispatcher) {
            // Takes a snapshot of the selection at launch; an empty selection shows a prompt
            // instead of starting a download.
            val selectedMediasList = selectedMedias.value
            if (selectedMediasList.isNotEmpty()) {
                downloadMediasWithIndex(list = selectedMediasList)
            } else showMessage(AppResources.string.select_media_to_download)
        }
    }

    fun downloadMedia(mediaItem: MediaItemUiModel) {
        // A single item is sent as a one-element list, so MediaItemUiModel must be usable as a
        // DownloadItem.
        downloadMediasWithIndex(list = listOf(mediaItem))
    }

    /**
     * index is passed as startFrom, so a retry can resume from a given position in the list; it
     * defaults to 0.
     */
    fun downloadMediasWithIndex(index: Int = 0, list: List<DownloadItem>) {
        execute(
            useCase = downloadMediasUseCase,
            dispatcher = dispatcher,
            params = DownloadMediasUseCase.Params(
                isChatMedia = false,
                startFrom = index,
                downloadItems = list,
            ),
            builderAction = {
                autoDispose = true
                setOnNext { result ->
                    handleDownloadResult(result)
                }
                setOnError { exception ->
                    handleDownloadException(exception)
                }
            }
        )
    }

    private fun handleDownloadResult(result: DownloadState) {
        // Emits every state before checking for errors, so collectors also see the
        // CompleteWithError state.
        downloadResultEvent.tryEmit(result)
        if (result is DownloadState.CompleteWithError) {
            // Falls back to ErrorMessage.Empty when the error state carries no exception.
            showError(result.ex?.toErrorMessage() ?: ErrorMessage.Empty)
        }
    }

    private fun handleDownloadException(exception: Throwable) {
        // Emits null so collectors can leave their download state before the error is shown.
        downloadResultEvent.tryEmit(null)
        showError(exception) { handleDownloadError(it) }
    }

    private fun handleDownloadError(exception: Throwable) {
        showError(
                exception.toErrorMessage()
        )
    }

    fun clearSelectedMedias() {
        selectedMedias.value = emptyList()
    }

    fun cancelDownload() {
        // Disposes the download use case, then emits null and drops the selection so the UI leaves
        // download mode.
        downloadMediasUseCase.dispose()
        downloadResultEvent.tryEmit(null)
        clearSelectedMedias()
    }

    fun selectItem(mediaItem: MediaItemUiModel) {
        safeLaunch(dispatcher) {
            var limitReached = false
            // update may rerun this lambda if another write races it, so limitReached is reset on
            // each run. Toggle rule: a present id is removed; a new id is added only below LIMIT.
            // For example, with 30 selected, a new item leaves the list unchanged and shows the
            // limit message.
            selectedMedias.update { list ->
                limitReached = false
                if (list.containsMediaId(mediaItem.mediaId)) {
                    list.filterNot { it.mediaId == mediaItem.mediaId }
                } else if (list.size < LIMIT) {
                    list + mediaItem
                } else {
                    limitReached = true
                    list
                }
            }
            // Checked after update finishes, so the message is shown at most once per call.
            if (limitReached) {
                showError(ErrorMessage(AppResources.string.select_limit_reached))
            }
        }
    }

    fun setEditMode(isChangeOrder: Boolean) {
        // Returns early with a no-network message and leaves isOrderAsc unchanged.
        if (!networkAvailable.value) return showError(NetworkError.NoNetwork.toErrorMessage())
        val message = if (isChangeOrder) AppResources.string.edit_mode_on else AppResources.string.edit_mode_off
        showError(ErrorMessage(message))
        // Only a real change of isOrderAsc reloads the pages, because of distinctUntilChanged in
        // mediaPagingData; the grid then goes back to its first item.
        mutableUiState.update { it.copy(isOrderAsc = isChangeOrder, isShowTop = true) }
    }
    /**
     * Clears only isShowTop; isLoading is not touched.
     */
    fun hideLoading() {
        mutableUiState.update { it.copy(isShowTop = false) }

    }

    fun showMessage(@StringRes messageId: Int) {
        showError(ErrorMessage(messageId))
    }

    fun updateLocalMedia(media: MediaItemUiModel) {
        safeLaunch(dispatcher) {
            // Removes any earlier copy with the same id before appending, so each media id appears
            // at most once.
            localMedias.update { list -> list.filterNot { it.mediaId == media.mediaId } + media }
        }
    }

    companion object {
        /**
         * Highest number of items selectItem lets the selection hold.
         */
        private const val LIMIT = 30
    }

}
