/*
 * Runs an album screen: it reads the album id from saved state, pages that album's media, and lets
 * the user select items, like or unlike them, and download them. Paged items come from
 * getMediasUseCase and restart whenever the album id or page params change. They are then merged
 * with locally updated like states and the current selection before reaching the UI. uiStateFlow
 * holds the screen state, and uiState adds selectedCount from selectedMedias. Download results go
 * out through a non-replaying shared flow, and every use-case failure here is routed to
 * handlePagingError.
 */
package co.evlera.zenvarex.feature.album.albumdetails

import androidx.annotation.StringRes
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import base.BaseViewModel
import base.ErrorUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatcher.AppDispatchers
import dispatcher.Dispatcher
import domain.DownloadItem
import domain.DownloadResult
import domain.MediaPagingItem
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import model.LikedMediaItem
import navigation.AppNavigator
import resource.R
import uistate.AlbumDetailsState
import usecase.DownloadMediasUseCase
import usecase.GetAlbumUseCase
import usecase.GetMediasUseCase
import usecase.LikeMediaUseCase
import usecase.UnLikeMediaUseCase
import usecase.WatchedAlbumUseCase

@HiltViewModel
class AlbumDetailsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    getMediasUseCase: GetMediasUseCase,
    watchedAlbumUseCase: WatchedAlbumUseCase,
    @Dispatcher(AppDispatchers.Default) private val dispatcher: CoroutineDispatcher,
    private val appNavigator: AppNavigator,
    private val getAlbumUseCase: GetAlbumUseCase,
    private val downloadMediasUseCase: DownloadMediasUseCase,
    private val likeMediaUseCase: LikeMediaUseCase,
    private val unLikeMediaUseCase: UnLikeMediaUseCase,
) : BaseViewModel(appNavigator) {

    /**
     * Holds copies of items whose like state changed on this screen, so they override the paged
     * data without a reload.
     */
    private val localMedias = MutableStateFlow<List<LikedMediaItem>>(emptyList())
    private val selectedMedias = MutableStateFlow<List<LikedMediaItem>>(emptyList())
    /**
     * Falls back to -1L when the saved state has no "album_id".
     */
    private val uiStateFlow = MutableStateFlow(
        AlbumDetailsState(
            albumId = savedStateHandle.get<Long>("album_id") ?: -1L,
            isLoading = false
        )
    )
    /**
     * Recomputes selectedCount on every selection change. The initial value is built without the
     * saved album id, so collectors see the default albumId until the first combined emission
     * arrives.
     */
    val uiState = uiStateFlow.combine(selectedMedias) { state, selected ->
        state.copy(selectedCount = selected.size)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = AlbumDetailsState(isLoading = false)
    )

    /**
     * The 0L default is filtered out, so no paging starts until an id exists. distinctUntilChanged
     * on pageParams keeps error or loading updates from restarting paging. flatMapLatest cancels
     * the previous page stream, and cachedIn keeps loaded pages for the later combine.
     */
    private val mediaPaging: Flow<PagingData<MediaPagingItem>> =
        combine(
            savedStateHandle.getStateFlow("album_id", 0L).filter { albumId -> albumId != 0L },
            uiStateFlow.map { state -> state.pageParams }.distinctUntilChanged(),
            ::Pair
        ).flatMapLatest { (albumId, pageParams) ->
            getMediasUseCase(albumId, pageParams)
        }.cachedIn(viewModelScope)
    /**
     * Any change to pages, selection or local likes re-maps every item, with linear lookups in
     * both lists. For example, an item with id 7 that was liked locally shows the local copy with
     * isLiked true, and isSelected is true if id 7 is in selectedMedias.
     */
    val mediaPages: Flow<PagingData<LikedMediaItem>> = combine(
        mediaPaging,
        selectedMedias,
        localMedias
    ) { pagingData, selectedList, localList ->
        pagingData.map { item ->
            // locally updated copies take precedence over the paged ones
            val media = localList.find { local -> local.id == item.id } ?: item.toLikedMediaItem()
            media.copy(
                isSelected = selectedList.any { selected ->
                    selected.id == media.id
                }
            )
        }
    }.flowOn(dispatcher)

    /**
     * With no replay, late collectors miss earlier results. A one-slot buffer with DROP_OLDEST
     * means tryEmit never suspends and keeps only the newest pending result.
     */
    private val _downloadEvents = MutableSharedFlow<DownloadResult?>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val downloadEvents = _downloadEvents.asSharedFlow()

    /**
     * When the id is absent, neither use case runs and paging also stays idle.
     */
    init {
        savedStateHandle.get<Long>("album_id")?.also { albumId ->
            execute(watchedAlbumUseCase, dispatcher, albumId) {}
            getAlbum(albumId)
        }
    }

    fun cancelDownload() {
        downloadMediasUseCase.cancel()
        // resets the last delivered download result
        _downloadEvents.tryEmit(null)
    }

    /**
     * Reads the selection when the coroutine runs. An empty selection shows the no_media_selected
     * message instead of downloading.
     */
    fun download() {
        launch(dispatcher) {
            val list = selectedMedias.value
            if (list.isNotEmpty()) {
                // LikedMediaItem is passed where DownloadItem is expected, so it must be a
                // DownloadItem subtype.
                executeDownload(list)
            } else {
                uiStateFlow.update {
                    it.copy(errorState = ErrorUiState(R.string.no_media_selected))
                }
            }
        }
    }

    /**
     * Forwards each result to downloadEvents. On completion it shows download_complete and clears
     * the whole selection, even when only one clicked item was downloaded.
     */
    private fun executeDownload(items: List<DownloadItem>) {
        executeFlow(downloadMediasUseCase, dispatcher, items) {
            showLoading(true)
            onSuccess { result ->
                _downloadEvents.tryEmit(result)
            }
            onComplete {
                uiStateFlow.update {
                    it.copy(errorState = ErrorUiState(R.string.download_complete))
                }
                clearSelection()
            }
            onError(::handlePagingError)
        }
    }

    /**
     * Downloads just the tapped item, whatever the current selection is.
     */
    fun onMediaClick(mediaItem: LikedMediaItem) {
        executeDownload(listOf(mediaItem))
    }

    fun onCloseClick() {
        appNavigator.navigateBack()
    }

    /**
     * Also handles download, like and album failures. It clears isLoading and sets an error state
     * built by errorStateOf.
     */
    fun handlePagingError(exception: Throwable) {
        handleError(exception) { ex ->
            uiStateFlow.update {
                it.copy(isLoading = false, errorState = errorStateOf(ex))
            }
        }
    }

    /**
     * Branches on the item's current isLiked, which in mediaPages already reflects local
     * overrides.
     */
    fun toggleLike(mediaItem: LikedMediaItem) {
        if (mediaItem.isLiked) {
            unlikeMedia(mediaItem)
        } else {
            likeMedia(mediaItem)
        }
    }

    /**
     * An empty list is ignored, so no empty download starts.
     */
    fun retryFailedItems(failureItems: List<DownloadItem>) {
        if (failureItems.isNotEmpty()) {
            executeDownload(failureItems)
        }
    }

    /**
     * Toggles membership by id: with [3, 5] selected, passing 5 gives [3], and passing 9 gives [3,
     * 9]. update applies the change atomically.
     */
    fun updateSelection(mediaItem: LikedMediaItem) {
        launch(dispatcher) {
            selectedMedias.update { current ->
                val selected = current.toMutableList()
                val index = selected.indexOfFirst { media ->
                    media.id == mediaItem.id
                }
                if (index >= 0) {
                    selected.removeAt(index)
                } else {
                    selected.add(mediaItem)
                }
                selected
            }
        }
    }

    /**
     * Success messages also travel through errorState.
     */
    fun updateLiked(isLiked: Boolean) {
        uiStateFlow.update {
            val messageRes = if (isLiked) {
                R.string.media_liked
            } else {
                R.string.media_unliked
            }
            it.copy(isLiked = isLiked, errorState = ErrorUiState(messageRes))
        }
    }

    fun showMessage(@StringRes messageRes: Int) {
        uiStateFlow.update {
            it.copy(errorState = ErrorUiState(messageRes))
        }
    }

    fun clearError() {
        uiStateFlow.update {
            it.copy(errorState = ErrorUiState.empty())
        }
    }

    fun dismissDialog() {
        uiStateFlow.update {
            it.copy(isDialogVisible = false)
        }
    }

    /**
     * Replaces any entry with the same id and then appends, so the list holds at most one copy per
     * id and mediaPages finds the latest state.
     */
    private fun updateLocalMedias(item: LikedMediaItem) {
        launch(dispatcher) {
            localMedias.update { current ->
                val others = current.filter { media ->
                    media.id != item.id
                }
                others + item
            }
        }
    }

    /**
     * On success it records the new like state locally and shows the unliked message. On
     * completion it hides the dialog.
     */
    private fun unlikeMedia(item: LikedMediaItem) {
        execute(unLikeMediaUseCase, dispatcher, item.id) {
            onError(::handlePagingError)
            onSuccess {
                updateLocalMedias(item.copy(isLiked = false))
                updateLiked(false)
            }
            onComplete {
                dismissDialog()
            }
        }
    }

    /**
     * Mirrors unlikeMedia with isLiked set to true.
     */
    private fun likeMedia(item: LikedMediaItem) {
        execute(likeMediaUseCase, dispatcher, item.id) {
            onError(::handlePagingError)
            onSuccess {
                updateLocalMedias(item.copy(isLiked = true))
                updateLiked(true)
            }
            onComplete {
                dismissDialog()
            }
        }
    }

    /**
     * Writes the loaded album's id into uiState only, not into saved state, so paging does not
     * restart. On completion it clears isLoading.
     */
    private fun getAlbum(albumId: Long) {
        execute(getAlbumUseCase, dispatcher, albumId) {
            onError(::handlePagingError)
            onSuccess { album ->
                uiStateFlow.update {
                    it.copy(albumId = album.id)
                }
            }
            onComplete {
                uiStateFlow.update {
                    it.copy(isLoading = false)
                }
            }
        }
    }

    /**
     * Also called after every completed download.
     */
    fun clearSelection() {
        selectedMedias.value = emptyList()
    }
}
