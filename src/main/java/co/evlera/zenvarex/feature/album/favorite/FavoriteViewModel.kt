/*
 * Shows the user's liked media as a paged list, lets them pick items to download or unlike single
 * items, and reports the outcomes to the screen. Paged data from GetMediasUseCase is joined with
 * two state lists, the picked items and the ids already unliked, so an unliked item leaves the
 * list without a reload. One state object holds loading, selection mode and the current message,
 * and download results travel on a separate event stream. Downloads and unlikes run through the
 * base class helpers on the injected default dispatcher, and their failure paths write a message
 * into the state.
 */
package co.evlera.zenvarex.feature.album.favorite

import androidx.annotation.StringRes
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import androidx.paging.map
import base.BaseViewModel
import base.ErrorUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatchers.AppDispatchers
import dispatchers.DispatcherType
import domain.DownloadItem
import domain.DownloadResult
import domain.MediaItem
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
import likedmedia.LikedMediaItem
import navigation.AppNavigator
import resources.R
import uistate.AlbumHomeUiState
import usecase.DownloadMediasUseCase
import usecase.GetMediasUseCase
import usecase.UnLikeMediaUseCase
import javax.inject.Inject

@HiltViewModel
internal class FavoriteViewModel @Inject constructor(
    getMediasUseCase: GetMediasUseCase,
    @AppDispatchers(DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    private val appNavigator: AppNavigator,
    private val downloadMediasUseCase: DownloadMediasUseCase,
    private val unLikeMediaUseCase: UnLikeMediaUseCase,
) : BaseViewModel(appNavigator) {
    /**
     * Ids whose unlike succeeded; mediaItems drops any paged item whose id is listed here.
     */
    private val selectedMediaIds = MutableStateFlow<List<Long>>(emptyList())
    /**
     * Items the user has picked: selectItem toggles them, clearSelectItems empties the list, and
     * download sends them as one batch. A paged item shows as selected when an item with the same
     * id is here.
     */
    private val favoriteMedias = MutableStateFlow<List<LikedMediaItem>>(emptyList())
    /**
     * Holds the screen state, and its isLoading field also decides when the paged query runs
     * again.
     */
    private val uiState = MutableStateFlow(AlbumHomeUiState(isLoading = false))

    // UI State as StateFlow
    private val uiStateFlow: StateFlow<AlbumHomeUiState> =
        combine(uiState, favoriteMedias) { state, items -> state }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            AlbumHomeUiState(isLoading = false)
        )

    /**
     * A new query starts only when isLoading actually changes. Going from true to false calls
     * getMediasUseCase again, while updates that keep it false do not. cachedIn keeps loaded pages
     * in this view model's scope for new collectors.
     */
    private val pagingMedias: Flow<PagingData<MediaItem>> = uiState
        .map { it.isLoading }
        .distinctUntilChanged()
        .flatMapLatest { getMediasUseCase() }
        .cachedIn(viewModelScope)

    // Flow for media items; paged items whose ids are in selectedMediaIds are dropped
    private val mediaItems: Flow<PagingData<LikedMediaItem>> =
        combine(pagingMedias, favoriteMedias, selectedMediaIds) { pagingData, selectedItems, mediaIds ->
            pagingData
                .filter { media -> media.id !in mediaIds }
                .map { media -> LikedMediaItem(media, selectedItems.any { it.id == media.id }) }
        }.flowOn(dispatcher)

    // Flow for download results
    private val resultEvents = MutableSharedFlow<DownloadResult?>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * With no replay, a result emitted while nothing collects is lost. With one buffer slot and
     * DROP_OLDEST, tryEmit never fails and a slow collector sees only the newest result.
     */
    private val resultEventFlow = resultEvents.asSharedFlow()

    private fun executeDownload(mediaItems: List<DownloadItem>) {
        execute(downloadMediasUseCase, dispatcher, mediaItems) {
            showLoading(true)
            // On success the DownloadResult goes to the screen through resultEvents.
            onSuccess { result ->
                resultEvents.tryEmit(result)
            }
            // Sets the generic download message, then drops the selection.
            onError {
                uiState.update {
                    it.copy(message = ErrorUiState(R.string.download_message))
                }
                clearSelectItems()
            }

            // Emits null, the same value release sends, then maps the throwable to a message and
            // drops the selection.
            onFailure { throwable ->
                resultEvents.tryEmit(null)
                handleError(throwable) { ex ->
                    uiState.update {
                        it.copy(message = createErrorState(ex))
                    }
                }
                clearSelectItems()
            }
        }
    }

    fun getResultFlow(): SharedFlow<DownloadResult?> = resultEventFlow
    /**
     * Example: with id 5 unliked and the item with id 7 picked, a page of ids 5, 7 and 9 yields 7
     * marked selected and 9 unselected. The mapping runs on the injected dispatcher.
     */
    fun getMediaItemsFlow(): Flow<PagingData<LikedMediaItem>> = mediaItems

    /**
     * uiState is combined with favoriteMedias, but only uiState is kept. Because a StateFlow skips
     * equal values, a change to the selection alone emits no new state.
     */
    fun getUiStateFlow(): StateFlow<AlbumHomeUiState> = uiStateFlow

    fun goBack() {
        appNavigator.navigateBack()
    }

    /**
     * Setting isLoading to false also reruns the paged query if it was true before.
     */
    fun handlePagingError(exception: Throwable) {
        handleError(exception) { ex ->
            uiState.update {
                it.copy(isLoading = false, message = createErrorState(ex))
            }
        }
    }

    /**
     * An empty list starts no download.
     */
    fun retryFailedDownloads(failureItems: List<DownloadItem>) {
        if (failureItems.isNotEmpty()) {
            executeDownload(failureItems)
        }
    }

    /**
     * Toggles by equality: an item equal to one already picked is removed, and any other item is
     * added.
     */
    fun selectItem(mediaItem: LikedMediaItem) {
        launch(dispatcher) {
            favoriteMedias.update { items ->
                if (mediaItem in items) items - mediaItem else items + mediaItem
            }
        }
    }

    /**
     * On success the item is hidden locally by its id. An error only clears the selection, and a
     * failure shows a mapped message.
     */
    fun removeFavorite(mediaItem: LikedMediaItem) {
        executeResult(unLikeMediaUseCase, dispatcher, mediaItem.id) {
            onFailure { throwable ->
                handleError(throwable) { ex ->
                    uiState.update {
                        it.copy(message = createErrorState(ex))
                    }
                }
            }
            onSuccess {
                updateLocalMedias(mediaItem)
            }
            onError {
                clearSelectItems()
            }
        }
    }

    /**
     * Each switch also replaces the message, so enabling and disabling show different notices.
     */
    fun setSelectionMode(isSelectionMode: Boolean) {
        uiState.update {
            it.copy(
                isSelectionMode = isSelectionMode,
                message = if (isSelectionMode) ErrorUiState(message = R.string.selection_mode_enabled) else ErrorUiState(message = R.string.selection_mode_disabled)
            )
        }
    }

    fun showMessage(@StringRes messageResId: Int) {
        uiState.update { it.copy(message = ErrorUiState(message = messageResId)) }
    }

    /**
     * Only hides the message. The message itself stays until resetMessage or a new message
     * replaces it.
     */
    fun clearMessage() {
        uiState.update { it.copy(isMessageVisible = false) }
    }

    /**
     * Stores a new empty list. If the list was already empty, the StateFlow sees an equal value
     * and emits nothing.
     */
    fun clearSelectItems() {
        launch(dispatcher) {
            favoriteMedias.update { list ->
                list.toMutableList().apply { clear() }
            }
        }
    }

    /**
     * Calls cancel on the download use case and sends null to result collectors, the same value a
     * failed download sends.
     */
    fun release() {
        downloadMediasUseCase.cancel()
        resultEvents.tryEmit(null)
    }

    private fun updateLocalMedias(item: LikedMediaItem) {
        launch(dispatcher) {
            // Skips ids already hidden, so an id is stored once.
            if (!selectedMediaIds.value.contains(item.id)) {
                selectedMediaIds.update { medias ->
                    medias + item.id
                }
            }
        }
    }

    /**
     * Reads the picked items once at launch, so picking more afterwards does not change this
     * batch. An empty selection sets the no_selected_media message instead.
     */
    fun download() {
        launch(dispatcher) {
            val currentItems = favoriteMedias.value
            if (currentItems.isNotEmpty()) {
                // LikedMediaItem values go straight into the download list, so here they serve as
                // DownloadItem values.
                executeDownload(currentItems)
            } else {
                uiState.update {
                    it.copy(message = ErrorUiState(R.string.no_selected_media))
                }
            }
        }
    }

    /**
     * Downloads one item whatever the current selection is.
     */
    fun downloadMedia(mediaItem: LikedMediaItem) {
        executeDownload(listOf(mediaItem))
    }

    /**
     * Unlike clearMessage, this replaces the message with the empty error state.
     */
    fun resetMessage() {
        uiState.update {
            it.copy(message = ErrorUiState.empty())
        }
    }
}
