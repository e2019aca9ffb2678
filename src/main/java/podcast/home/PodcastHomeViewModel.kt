package podcast.home

import age.verification.Result
import androidx.compose.runtime.Stable
import androidx.lifecycle.viewModelScope
import app.config.usecase.UpdateNotificationSettingsUseCase
import app.errorhandler.ErrorMessageMapper
import app.model.ServiceSection
import app.model.User
import app.navigation.OpenMoreAction
import app.notification.NotificationItem
import app.podcast.nav.AnalyticsLocals
import app.podcast.nav.PodcastLibraryRoute
import app.podcast.nav.SeriesDestination
import app.profile.ObserveUserProfileUseCase
import app.state.StateManagement
import app.usecase.NoParams
import app.viewmodel.BaseViewModel
import G4.StateResult
import commonui.component.FilterOption
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import dagger.hilt.android.lifecycle.HiltViewModel
import feature.podcast.uimodel.EpisodeUiModel
import feature.podcast.uimodel.SeriesUiModel
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import podcast.usecases.GetAllPodcasts
import podcast.usecases.GetPodcastEpisodeByTagsUseCase
import podcast.usecases.LoadPodcastPage

@HiltViewModel
@Stable
class PodcastHomeViewModel @Inject constructor(
    markReadMessageUseCase: UpdateNotificationSettingsUseCase,
    observerUserProfileUseCase: ObserveUserProfileUseCase,
    zenvarexStateManagement: StateManagement,
    @DispatcherQualifier(DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    private val getPodcastSeriesUseCase: LoadPodcastPage,
    private val getPodcastTagsUseCase: GetAllPodcasts,
    private val getPodcastEpisodeByTagsUseCase: GetPodcastEpisodeByTagsUseCase
) : BaseViewModel(zenvarexStateManagement) {
    private var currentUser: User? = null
    private val mutableUiState = MutableStateFlow(PodcastHomeUiState())
    val uiState: StateFlow<PodcastHomeUiState> = mutableUiState.asStateFlow()
    /**
     * Being a StateFlow, emitting a list equal to the current one is ignored. Choosing the same
     * artist twice ([5] then [5]) does not reload episodes.
     */
    private val episodesTrigger = MutableStateFlow<List<Long>>(emptyList())
    private val revealEpisodesState = MutableStateFlow<Set<Long>>(setOf())
    private val episodeProgressMap = MutableStateFlow<Map<Long, Long>>(mapOf())
    private val finishedEpisodesState = MutableStateFlow<Set<Long>>(setOf())
    /**
     * Replay of one lets collectors that start later still see the last trigger, and DROP_OLDEST
     * means tryEmit never fails or suspends. Until the first emit, tagsState stays at its initial
     * value.
     */
    private val reloadTagsTrigger =
        MutableSharedFlow<Unit>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val refreshTrigger =
        MutableSharedFlow<Unit>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * flatMapLatest cancels a load still running when a new trigger arrives. The catch sits inside
     * it, so a failed load ends only that attempt and later triggers still load.
     */
    val tagsState: StateFlow<StateResult<SeriesUiModel>> = reloadTagsTrigger
        .flatMapLatest {
            flow<StateResult<SeriesUiModel>> {
                emit(StateResult.Loading)
                val result = getPodcastSeriesUseCase.execute(NoParams)
                emit(StateResult.Success(result))
            }.catch { throwable ->
                emit(StateResult.Error(throwable))
            }
        }.flowOn(dispatcher)
        .stateIn(scope = viewModelScope, started = SharingStarted.Eagerly, initialValue = StateResult.empty())

    // Reloads the episodes for the selected artist ids on every refresh.
    val episodesState: StateFlow<StateResult<EpisodeUiModel>> = refreshTrigger
        .combine(episodesTrigger) { _, ids -> ids }
        .flatMapLatest { ids ->
            flow<StateResult<EpisodeUiModel>> {
                emit(StateResult.Loading)
                val result = getPodcastEpisodeByTagsUseCase.execute(ids)
                emit(StateResult.Success(result))
            }.catch { throwable ->
                handleError(throwable) {
                    showError(ErrorMessageMapper.toErrorMessage(throwable))
                    mutableUiState.update { state ->
                        state.copy(
                            isLoadingTags = false
                        )
                    }
                }
                emit(StateResult.Error(throwable))
            }
        }.flowOn(dispatcher)
        .stateIn(scope = viewModelScope, started = SharingStarted.Eagerly, initialValue = StateResult.empty())

    init {
        // Marks the podcast messages as read; no callbacks are needed.
        executeFlow(
            markReadMessageUseCase,
            dispatcher,
            UpdateNotificationSettingsUseCase.NotificationRequest.OthersMessage(ServiceSection.PODCAST)
        ) {
        }
        executeRequest(
            observerUserProfileUseCase,
            dispatcher,
            NoParams
        ) {
            onNext {
                currentUser = it
            }
        }
        // While a category filter marks the series tab as selected, a podcast notification re-runs
        // the reloadTagsTrigger load; otherwise it re-runs the episode load.
        observeEvents()
            .onEach {
                when (it) {
                    is NotificationItem.Podcast -> {
                        if (mutableUiState.value.isSeriesTabSelected) {
                            reloadEpisodes()
                        } else {
                            refreshEpisodes()
                        }
                    }

                    else -> {
                    }
                }
            }.launchIn(viewModelScope)

        // Loads the tags and episodes again whenever refreshing is over.
        uiState.map { it.isRefreshing }
            .distinctUntilChanged()
            .onEach { isRefreshing ->
                if (!isRefreshing) {
                    getPodcastTags()
                    refreshEpisodes()
                }
            }.launchIn(viewModelScope)
    }

    fun getPodcastTags() {
        // Categories already present are kept, so ending a refresh does not fetch the tags again.
        if (mutableUiState.value.artistsCategoryFlow.isNotEmpty()) {
            return
        }
        executeFlow(
            getPodcastTagsUseCase,
            dispatcher,
            NoParams
        ) {
            onStart {
                mutableUiState.update { state ->
                    state.copy(
                        isLoadingTags = true
                    )
                }
            }
            onNext { result ->
                when (result) {
                    is Result.Success -> {
                        safeLaunch(dispatcher) {
                            mutableUiState.value = mutableUiState.value.copy(isLoadingTags = false)
                            // Re-applies the current artist selection to the categories.
                            updateArtistListState(episodesTrigger.value)
                        }
                    }

                    is Result.Error -> {
                        handleError(result.throwable) {
                            showError(ErrorMessageMapper.toErrorMessage(result.throwable))
                            mutableUiState.update { state ->
                                state.copy(
                                    isLoadingTags = false
                                )
                            }
                        }
                    }
                }
            }
            onError { throwable ->
                handleError(throwable) {
                    showError(ErrorMessageMapper.toErrorMessage(throwable))
                    mutableUiState.update { state ->
                        state.copy(
                            isLoadingTags = false
                        )
                    }
                }
            }
        }
    }

    // Marks the categories matching the given artist ids as selected; "all" when the list is empty.
    private fun updateArtistListState(selectedIds: List<Long>) {
        safeLaunch(dispatcher) {
            mutableUiState.update { state ->
                val updatedCategories = state.artistsCategoryFlow.map { category ->
                    when (category) {
                        is FilterOption.AllOption -> category.copy(isSelected = selectedIds.isEmpty())
                        is FilterOption.ArtistOption -> category.copy(isSelected = selectedIds.contains(category.id))
                    }
                }
                // Any change to the selection also sets isSeriesTabSelected; clearPendingMessage
                // sets it back to false.
                state.copy(isSeriesTabSelected = true, artistsCategoryFlow = updatedCategories.toImmutableList())
            }
        }
    }

    fun clearError() {
        mutableUiState.update { state ->
            state.copy(
                dialogState = DialogState.None
            )
        }
    }

    /**
     * This has a side effect: when it returns false it also opens the subscription dialog. Before
     * the profile has emitted, currentUser is null, so this returns false.
     */
    fun isPremiumAccount(): Boolean {
        if (currentUser != null && currentUser?.hasMembership() == true) {
            return true
        }
        mutableUiState.update { state ->
            state.copy(
                dialogState = DialogState.Subscription
            )
        }
        return false
    }

    fun clearPendingMessage() {
        mutableUiState.update { it.copy(isSeriesTabSelected = false) }
    }

    fun selectArtistsCategory(artistsCategory: FilterOption) {
        safeLaunch(dispatcher) {
            // The "all" option maps to an empty list, which both updateArtistListState and the
            // episode load take as no filter.
            val selectedIds = when (artistsCategory) {
                is FilterOption.AllOption -> listOf()
                is FilterOption.ArtistOption -> listOf(artistsCategory.id)
            }
            updateArtistListState(selectedIds)
            episodesTrigger.emit(selectedIds)
        }
    }

    fun onClickEpisode(episodeUiModel: EpisodeUiModel) {
        if (!isPremiumAccount()) {
            return
        }
        safeLaunch(dispatcher) {
            // Revealed ids form a set, so each episode is revealed at most once.
            if (!revealEpisodesState.value.contains(episodeUiModel.fetchEpisodeId())) {
                revealEpisodesState.update { it.plus(episodeUiModel.fetchEpisodeId()) }
            }
        }
        observeTimeout(episodeUiModel.fetchEpisodeId()) { lastTimestamp, _, isFinished ->
            safeLaunch(dispatcher) {
                // Keeps a single last timestamp per episode id, and each callback overwrites the
                // one before it.
                val mergedState = episodeProgressMap.value.toMutableMap()
                mergedState[episodeUiModel.fetchEpisodeId()] = lastTimestamp
                episodeProgressMap.update { mergedState }
                if (isFinished) {
                    // Finished ids are kept as a set, so repeated finish callbacks add nothing
                    // new.
                    finishedEpisodesState.update { it.plus(episodeUiModel.fetchEpisodeId()) }
                }
            }
        }
    }

    fun onClickProfile() {
        if (!isPremiumAccount()) {
            return
        }
        tryNavigateTo(AnalyticsLocals())
    }

    fun onClickMore() {
        tryNavigateTo(OpenMoreAction())
    }

    fun onClickSubscribe() {
        if (!isPremiumAccount()) {
            return
        }
        tryNavigateTo(PodcastLibraryRoute())
    }

    fun onClickSeries(seriesId: Long) {
        if (!isPremiumAccount()) {
            return
        }
        tryNavigateTo(SeriesDestination.routeFor(seriesId))
    }

    fun refreshEpisodes() {
        // tryEmit always succeeds here because the buffer drops the oldest value, so the ignored
        // result is never false.
        refreshTrigger.tryEmit(Unit)
    }

    fun reloadEpisodes() {
        reloadTagsTrigger.tryEmit(Unit)
    }

    fun setRefreshing(refreshing: Boolean) {
        mutableUiState.update { state ->
            state.copy(
                isRefreshing = refreshing
            )
        }
    }

}
