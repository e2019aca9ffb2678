/*
 * Provides the library screen's two paged episode lists, one built from
 * LibraryEpisodesPagingSource with true and one with false, each exposed as a StateFlow of
 * PagingData. A list rebuilds its Pager each time its refresh trigger emits. The init block fires
 * one of the two triggers whenever the isFavorite flag changes. Between reloads, positions,
 * favourite ids and removed ids kept in state flows are merged into the pages, so the lists update
 * without a new fetch.
 */
package feature.podcast.library

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import androidx.paging.map
import app.errorhandler.toErrorMessage
import navigation.session.BaseNavigator
import app.zenvarex.podcast.LibraryEpisodesPagingSource
import app.viewmodel.BaseViewModel
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import dagger.hilt.android.lifecycle.HiltViewModel
import feature.podcast.uimodel.EpisodeUiModel
import feature.podcast.uimodel.toEpisodeUiModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import podcast.usecases.GetLibraryEpisodesUseCase

@HiltViewModel
class LibraryViewModel @Inject constructor(
    zenvarexStateManagement: BaseNavigator,
    @DispatcherQualifier(DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    private val getLibraryEpisodesUseCase: GetLibraryEpisodesUseCase,
) : BaseViewModel(zenvarexStateManagement) {

    /**
     * With replay = 1 and DROP_OLDEST, tryEmit always succeeds and only the latest request is
     * kept. Rapid toggles therefore collapse into one pending reload.
     */
    private val favoriteRefreshTrigger = MutableSharedFlow<Unit>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val historyRefreshTrigger = MutableSharedFlow<Unit>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Holds the latest position the player reported for each episode id, and it wins over the
     * episode's own playTime. For example, an entry 42 to 90000 shows 90000 for episode 42
     * whatever its playTime is.
     */
    private val progressByEpisode = MutableStateFlow<Map<Long, Long>>(emptyMap())

    /**
     * episodeToggle keeps this free of duplicates, so a single minus removes an id completely.
     */
    private val favoriteIds = MutableStateFlow<List<Long>>(emptyList())

    /**
     * Ids listed here are hidden from both lists whatever the edit mode.
     */
    private val removedIds = MutableStateFlow<Set<Long>>(emptySet())

    private val uiStateFlow = MutableStateFlow(
        LibraryUiState()
    )

    val uiState: StateFlow<LibraryUiState> = uiStateFlow.asStateFlow()

    /**
     * flatMapLatest cancels the previous Pager on each trigger and starts again from the first
     * page. cachedIn keeps the loaded pages in viewModelScope, and Eagerly starts collecting at
     * construction, before init fires a trigger.
     */
    val favoriteEpisodes = historyRefreshTrigger.flatMapLatest {
        // The edit flag is read from uiStateFlow.value rather than collected. A change to it only
        // shows once a source here emits again or the trigger restarts this flow.
        combine(
            Pager(PagingConfig(pageSize = 20)) {
                // Load errors go to showError together with a lambda that shows the message from
                // toErrorMessage.
                LibraryEpisodesPagingSource(true, getLibraryEpisodesUseCase) { error ->
                    showError(error) { showError(error.toErrorMessage()) }
                }
            }.flow,
            progressByEpisode,
            favoriteIds,
            removedIds
        ) { result, progressMap, favorites, removed ->
            result.filter { episode ->
                // In edit mode, entries listed in favorites are hidden; removed entries are always hidden
                (!uiStateFlow.value.isFavorite || !episode.id
                    .let(favorites::contains)) && !removed.contains(episode.id)
            }.map { episode ->
                episode.toEpisodeUiModel().copy(
                    currentPosition = progressMap[episode.id] ?: episode.playTime
                )
            }
        }
    }.flowOn(dispatcher).cachedIn(viewModelScope).stateIn(
        viewModelScope,
        SharingStarted.Eagerly, PagingData.empty()
    )

    /**
     * Uses the same pipeline with the false source and no favourites filter, and is rebuilt
     * whenever favoriteRefreshTrigger emits.
     */
    val historyEpisodes = favoriteRefreshTrigger.flatMapLatest {
        combine(
            Pager(PagingConfig(pageSize = 20)) {
                LibraryEpisodesPagingSource(false, getLibraryEpisodesUseCase) { error ->
                    showError(error) { showError(error.toErrorMessage()) }
                }
            }.flow,
            progressByEpisode,
            removedIds
        ) { result, progressMap, removed ->
            result.filter { episode ->
                !removed.contains(episode.id)
            }.map { episode ->
                episode.toEpisodeUiModel().copy(
                    currentPosition = progressMap[episode.id] ?: episode.playTime
                )
            }
        }
    }.flowOn(dispatcher).cachedIn(viewModelScope).stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        PagingData.empty()
    )

    /**
     * Only flips the flag; the init block turns the change into a reload of one list.
     */
    fun setEditMode(isEdit: Boolean) {
        uiStateFlow.update { it.copy(isFavorite = isEdit) }
    }

    fun onEpisodeClicked(episode: EpisodeUiModel) {
        // observeTimeout hands over the position, the liked state and an isEnabled flag for this
        // episode id. The updates then run on the injected dispatcher through safeLaunch.
        observeTimeout(episode.fetchEpisodeId()) { position, state, isEnabled ->
            safeLaunch(dispatcher) {
                episodeToggle(episode, state, isEnabled, position)
            }
        }
    }

    /**
     * The player reports the position reached and whether the episode is still liked: the lists
     * show that position, and an episode no longer liked leaves the favourites without a reload.
     */
    private fun episodeToggle(episode: EpisodeUiModel, isLiked: Boolean, isEnabled: Boolean, position: Long) {
        // A later report for the same id overwrites the earlier position.
        progressByEpisode.update { it + (episode.fetchEpisodeId() to position) }
        // distinct stops a repeated not-liked report from adding the id twice.
        favoriteIds.update { if (isLiked) it - episode.fetchEpisodeId() else (it + episode.fetchEpisodeId()).distinct() }
    }

    private fun triggerHistoryRefresh() {
        historyRefreshTrigger.tryEmit(Unit)
    }

    private fun triggerFavoriteRefresh() {
        favoriteRefreshTrigger.tryEmit(Unit)
    }

    /**
     * distinctUntilChanged lets the first value through, so one trigger fires at construction and
     * afterwards only real flips do. true reloads favoriteEpisodes and false reloads
     * historyEpisodes.
     */
    init {
        uiState.map { it.isFavorite }
            .distinctUntilChanged()
            .onEach { isFavorite ->
                if (isFavorite) {
                    triggerHistoryRefresh()
                } else {
                    triggerFavoriteRefresh()
                }
            }.launchIn(viewModelScope)
    }
}
