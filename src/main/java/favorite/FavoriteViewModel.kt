/*
 * Backs a screen of paged media where the user can select items, toggle likes and download. Paged
 * items from GetAlbumPageUseCase reload when isOrderAsc in the mutable UI state changes. They are
 * then combined with three states: the selection list sets isSelected, pending ids show liked as
 * false, and applied ids are filtered out. Like and unlike results feed pendingIds through
 * updateMediaItem, and applyPendingSelection later moves those ids into the filtered set.
 * Downloads pass the selection to DownloadMediasUseCase and publish each DownloadState on a
 * one-slot event flow, with null emitted on failure or reset.
 */
package favorite

import age.verification.ErrorMarker
import age.verification.NetworkError
import age.verification.Result
import androidx.annotation.StringRes
import androidx.compose.runtime.Stable
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import androidx.paging.map
import app.album.usecase.ClearAlbumUseCase
import app.album.usecase.DeleteAlbumUseCase
import app.album.usecase.DownloadMediasUseCase
import app.album.usecase.GetAlbumPageUseCase
import app.config.usecase.ObserveUserSettingsUseCase
import app.errorhandler.ErrorMessage
import app.errorhandler.toErrorMessage
import app.model.DownloadItem
import app.model.DownloadState
import app.model.MediaItem
import app.resources.R
import app.errorhandler.ErrorMessageMapper.toErrorMessage
import navigation.session.BaseNavigator as ZenvarexStateManagement
import app.usecase.NoParams
import app.viewmodel.BaseViewModel
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import dagger.hilt.android.lifecycle.HiltViewModel
import feature.media.uimodel.MediaItemUiModel
import feature.media.uimodel.toMediaItemUiModelFromStream as toUiModel
import javax.inject.Inject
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

@HiltViewModel
@Stable
public class FavoriteViewModel @Inject constructor(
	getMediasUseCase: GetAlbumPageUseCase,
	networkAvailableUseCase: ObserveUserSettingsUseCase,
	zenvarexStateManagement: ZenvarexStateManagement,
	@DispatcherQualifier(appDispatchers = DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
	private val downloadMediasUseCase: DownloadMediasUseCase,
	private val likeMediaUseCase: ClearAlbumUseCase,
	private val unLikeMediaUseCase: DeleteAlbumUseCase,
) : BaseViewModel(zenvarexStateManagement) {
	/**
	 * Ids hidden from the paged list; filled only by applyPendingSelection and never shrunk in
	 * this class.
	 */
	private val selectedIds: MutableStateFlow<Set<Long>> = MutableStateFlow(emptySet<Long>())
	/**
	 * Ids whose item shows as not liked; an unlike adds the id and a like removes it, so liking
	 * then unliking id 42 leaves {42}.
	 */
	private val pendingIds: MutableStateFlow<Set<Long>> = MutableStateFlow(emptySet<Long>())
	/**
	 * Current selection, capped at 30 by selectItem; its ids drive isSelected and its size becomes
	 * countSelectionItems.
	 */
	private val mediaItems: MutableStateFlow<List<MediaItemUiModel>> = MutableStateFlow(emptyList())
	private val mutableUiState: MutableStateFlow<FavoriteUiState> = MutableStateFlow(FavoriteUiState(isLoading = false))
	/**
	 * Recomputed on every change to either source, so three picked items give countSelectionItems
	 * = 3.
	 */
	public val uiState: StateFlow<FavoriteUiState> = combine(mutableUiState, this.mediaItems) { state, items ->
		state.copy(countSelectionItems = items.size)
	}.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), FavoriteUiState(isLoading = false))
	/**
	 * Starts as false and is collected eagerly, so setSelectMode rejects calls made before the
	 * first emission.
	 */
	private val networkAvailable: StateFlow<Boolean> =
		networkAvailableUseCase(NoParams).stateIn(scope, SharingStarted.Eagerly, false)
	/**
	 * Only a change of isOrderAsc starts a new paging query; flatMapLatest drops the previous one,
	 * and cachedIn lets the combine below re-collect without reloading pages.
	 */
	private val pagedMedias: Flow<PagingData<MediaItem>> = mutableUiState
		.map { it.isOrderAsc }
		.distinctUntilChanged()
		.flatMapLatest { getMediasUseCase(isOrderAsc = it) }
		.cachedIn(viewModelScope)
	/**
	 * Rebuilds the paging data on any change to the four inputs, off the main thread via flowOn;
	 * for example, id 7 in pending shows liked=false, while id 7 in selectedIds removes the item.
	 */
	public val pagingMedias: StateFlow<PagingData<MediaItemUiModel>> =
		combine(this.pagedMedias, this.mediaItems, this.selectedIds, this.pendingIds) { pagingData, items, selected, pending ->
			pagingData
				.filter { media -> media.mediaId !in selected }
				.map { media -> media.toUiModel(isSelected = items.containsMediaId(media.mediaId), liked = media.mediaId !in pending) }
		}.flowOn(this.dispatcher).stateIn(viewModelScope, SharingStarted.WhileSubscribed(), PagingData.empty())
	/**
	 * No replay and one extra slot with DROP_OLDEST, so tryEmit does not fail; a newer state
	 * replaces an unread one, and states emitted with no collector are lost.
	 */
	private val downloadEvents: MutableSharedFlow<DownloadState?> = MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST)
	public val downloadEventFlow: SharedFlow<DownloadState?> = downloadEvents.asSharedFlow()
	
	// Moves the pending ids into the applied set and clears the pending ones.
	public fun applyPendingSelection() {
		// The union keeps earlier hidden ids; {1} plus pending {2,3} gives {1,2,3}.
		this.selectedIds.update({
			it + this.pendingIds.value
		})
		this.pendingIds.update({ emptySet<Long>() })
	}
	
	/**
	 * Receives the item's new liked value after a successful use case: true removes its id from
	 * pendingIds, false adds it.
	 */
	private fun updateMediaItem(mediaItem: MediaItemUiModel) {
		safeLaunch(this.dispatcher) {
			this.pendingIds.update({ ids ->
				if (mediaItem.liked) ids - mediaItem.mediaId else ids + mediaItem.mediaId
			})
		}
	}
	
	public fun downloadItem(mediaItem: MediaItemUiModel) {
		// A single item is sent as a one-element list from index 0; MediaItemUiModel is passed
		// where DownloadItem is expected.
		startDownload(items = listOf(mediaItem))
	}
	
	private fun startDownload(
		index: Int = 0,
		items: List<DownloadItem>,
	) {
		// Index and items go to the use case as given; retryDownload supplies its own index with
		// the failed items.
		execute(this.downloadMediasUseCase, this.dispatcher, DownloadMediasUseCase.Params(false, index, items)) {
			autoDispose = true
			// Every state is forwarded to collectors; a CompleteWithError also shows its exception
			// as a message, or ErrorMessage.Empty when ex is null.
			onNext { result ->
				downloadEvents.tryEmit(result)
				if (result is DownloadState.CompleteWithError) {
					val errorMessage = result.ex?.let { toErrorMessage(it) } ?: ErrorMessage.Empty
					showError(errorMessage)
				}
			}
			// Null on the event flow marks a failed run for collectors.
			onError { error ->
				downloadEvents.tryEmit(null)
				showError(error) { ex ->
					showError(toErrorMessage(ex))
				}
			}
		}
	}
	
	public fun retryDownload(
		index: Int,
		failureItems: List<DownloadItem>,
	) {
		// An empty list is ignored, so no download is started for it.
		if (failureItems.isNotEmpty()) {
			startDownload(index, failureItems)
		}
	}
	
	public fun reset() {
		// Disposes the running download before emitting null, then empties the selection.
		this.downloadMediasUseCase.dispose()
		downloadEvents.tryEmit(null)
		clearSelectItems()
	}
	
	public fun download() {
		safeLaunch(this.dispatcher) {
			// Read inside the launch, so the selection at run time is what gets downloaded; an
			// empty selection shows a message instead.
			val items = this.mediaItems.value
			if (items.isNotEmpty()) {
				startDownload(items = items)
			} else {
				showError(ErrorMessage(R.string.download_no_selection))
			}
		}
	}
	
	public fun selectItem(mediaItem: MediaItemUiModel) {
		safeLaunch(this.dispatcher) {
			// Toggles the item: a selected id is removed even at the cap, and a new one is added
			// only below 30. With 30 selected, picking a 31st shows the limit message and changes
			// nothing.
			if (this.mediaItems.value.containsMediaId(mediaItem.mediaId)) {
				this.mediaItems.update({
					val list = it.toMutableList()
					list.removeIf { item -> item.mediaId == mediaItem.mediaId }
					list
				})
			} else if (this.mediaItems.value.size < 30) {
				// At most 30 items can be selected at once.
				this.mediaItems.update({
					val list = it.toMutableList()
					list.add(mediaItem)
					list
				})
			} else {
				showError(ErrorMessage(R.string.select_limit_exceeded))
			}
		}
	}
	
	public fun clearSelectItems() {
		// Only the selection list is emptied; selectedIds and pendingIds are untouched.
		safeLaunch(this.dispatcher) {
			this.mediaItems.update({
				val list = it.toMutableList()
				list.clear()
				list
			})
		}
	}
	
	public fun setSelectMode(selectMode: Boolean) {
		// Without network only the message appears and the state is left unchanged.
		if (!this.networkAvailable.value) {
			showError(toErrorMessage(NetworkError.NoNetwork))
			return
		}
		val messageId = if (selectMode) R.string.select_mode_on else R.string.select_mode_off
		showError(ErrorMessage(messageId))
		// Changing isOrderAsc makes pagedMedias start a new query; isShowTop stays true until
		// clearUiFlags.
		mutableUiState.update({ current ->
			current.copy(isOrderAsc = selectMode, isShowTop = true)
		})
	}
	
	public fun showMessage(@StringRes message: Int) {
		showError(ErrorMessage(message))
	}
	
	public fun clearUiFlags() {
		mutableUiState.update({ current ->
			current.copy(isShowTop = false)
		})
	}
	
	public fun toggleLike(mediaItem: MediaItemUiModel) {
		// Branches on the item's current liked flag, so the passed model must match what is
		// displayed.
		if (mediaItem.liked) {
			unlikeMedia(mediaItem)
		} else {
			likeMedia(mediaItem)
		}
	}
	
	private fun likeMedia(mediaItem: MediaItemUiModel) {
		execute(this.likeMediaUseCase, this.dispatcher, mediaItem.mediaId) {
			// isLoading is set at start and cleared on success or inside the error handlers; the
			// item's like state is updated only on Result.Success.
			onStart {
				mutableUiState.update({ it.copy(isLoading = true) })
			}
			onSuccess { result ->
				when (result) {
					is Result.Success -> {
						mutableUiState.update({ it.copy(isLoading = false) })
						updateMediaItem(mediaItem.copy(liked = true))
					}
					is Result.Error -> showError(result.throwable) { ex ->
						showError(if (ex is ErrorMarker) ErrorMessage(R.string.like_error) else toErrorMessage(ex))
						mutableUiState.update({ it.copy(isLoading = false) })
					}
				}
			}
			onError { error ->
				showError(error) { ex ->
					showError(toErrorMessage(ex))
					mutableUiState.update({ it.copy(isLoading = false) })
				}
			}
		}
	}
	
	private fun unlikeMedia(mediaItem: MediaItemUiModel) {
		// Mirrors likeMedia with unLikeMediaUseCase; success records liked=false, which puts the
		// id into pendingIds.
		execute(this.unLikeMediaUseCase, this.dispatcher, mediaItem.mediaId) {
			onStart {
				mutableUiState.update({ it.copy(isLoading = true) })
			}
			onSuccess { result ->
				when (result) {
					is Result.Success -> {
						mutableUiState.update({ it.copy(isLoading = false) })
						updateMediaItem(mediaItem.copy(liked = false))
					}
					is Result.Error -> showError(result.throwable) { ex ->
						showError(if (ex is ErrorMarker) ErrorMessage(R.string.like_error) else toErrorMessage(ex))
						mutableUiState.update({ it.copy(isLoading = false) })
					}
				}
			}
			onError { error ->
				showError(error) { ex ->
					showError(toErrorMessage(ex))
					mutableUiState.update({ it.copy(isLoading = false) })
				}
			}
		}
	}
	
	public fun showGenericError() {
		showError(ErrorMessage(R.string.generic_error))
	}
	
	public override fun refresh() {
		startSession()
	}
}
