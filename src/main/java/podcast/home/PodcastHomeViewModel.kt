package podcast.home

import age.verification.Result
import androidx.compose.runtime.Stable
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import app.config.usecase.UpdateNotificationSettingsUseCase
import app.errorhandler.ErrorMessageMapper
import app.model.ServiceSection
import app.model.User
import app.notification.NotificationItem
import app.podcast.nav.PodcastLibraryRoute
import app.podcast.nav.PodcastSearchRoute
import app.podcast.nav.SeriesDestination
import app.profile.ObserveUserProfileUseCase
import app.subscription.route.OpenMoreAction
import app.usecase.NoParams
import app.viewmodel.BaseViewModel
import app.zenvarex.podcast.AllEpisodePagingSource
import app.zenvarex.podcast.SeriesPagingSource
import commonui.component.FilterOption
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import dagger.hilt.android.lifecycle.HiltViewModel
import feature.podcast.uimodel.EpisodeUiModel
import feature.podcast.uimodel.SeriesUiModel
import feature.podcast.uimodel.toArtistUiModel
import feature.podcast.uimodel.toEpisodeUiModel
import feature.podcast.uimodel.toSeriesUiModel
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import navigation.session.BaseNavigator as StateManagement
import podcast.usecases.GetAllPodcasts
import podcast.usecases.GetPodcastEpisodeByTagsUseCase
import podcast.usecases.LoadPodcastPage

/**
 * The podcast home: the series tab and the episodes tab (filtered by artist), each a paged list.
 * Opening an episode, a series or the library asks a non-member to subscribe first.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
@Stable
class PodcastHomeViewModel @Inject constructor(
    markReadMessageUseCase: UpdateNotificationSettingsUseCase,
    observerUserProfileUseCase: ObserveUserProfileUseCase,
    zenvarexStateManagement: StateManagement,
    @DispatcherQualifier(DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    internal val podcastSeriesUseCase: LoadPodcastPage,
    private val getPodcastTagsUseCase: GetAllPodcasts,
    private val podcastEpisodeByTagsUseCase: GetPodcastEpisodeByTagsUseCase
) : BaseViewModel(zenvarexStateManagement) {
    private var currentUser: User? = null
    internal val mutableUiState = MutableStateFlow(PodcastHomeUiState())
    internal val uiState: StateFlow<PodcastHomeUiState> = mutableUiState.asStateFlow()

    /** The artists whose episodes the episodes tab shows; empty shows every artist's. */
    private val selectedArtistIds = MutableStateFlow<List<Long>>(emptyList())

    /** The position each episode played here reached (ms), newer than the page that listed it. */
    private val episodeProgress = MutableStateFlow<Map<Long, Long>>(emptyMap())

    /** Episodes opened here: no longer shown as new. */
    private val seenEpisodeIds = MutableStateFlow<Set<Long>>(emptySet())

    /**
     * Replay of one lets the pagers below start from the first trigger, and DROP_OLDEST means
     * tryEmit never fails or suspends.
     */
    private val reloadSeriesTrigger =
        MutableSharedFlow<Unit>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val refreshTrigger =
        MutableSharedFlow<Unit>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** Each trigger builds a new pager that loads from the first page. */
    val seriesPagingFlow: Flow<PagingData<SeriesUiModel>> = reloadSeriesTrigger
        .flatMapLatest {
            Pager(PagingConfig(pageSize = SeriesPagingSource.PAGE_SIZE)) {
                SeriesPagingSource(podcastSeriesUseCase, ::showLoadError)
            }.flow
        }
        .map { page -> page.map { it.toSeriesUiModel() } }
        .cachedIn(viewModelScope)

    /**
     * The episodes of the chosen artists; a new choice or a refresh loads from the first page. The
     * positions and seen marks of episodes played here are laid over the pages as they come.
     */
    val episodePagingFlow: Flow<PagingData<EpisodeUiModel>> = combine(refreshTrigger, selectedArtistIds) { _, ids -> ids }
        .flatMapLatest { tags ->
            Pager(PagingConfig(pageSize = 20)) {
                AllEpisodePagingSource(tags, podcastEpisodeByTagsUseCase, ::showLoadError)
            }.flow
        }
        .cachedIn(viewModelScope)
        .combine(seenEpisodeIds) { page, seen -> page to seen }
        .combine(episodeProgress) { (page, seen), positions ->
            page.map { podcast ->
                // A stored position wins over the episode's own play time. An id seen here is
                // never shown as new, whatever isNew says.
                podcast.toEpisodeUiModel().copy(
                    currentPosition = positions[podcast.id] ?: podcast.playTime,
                    isNewEpisode = if (podcast.id in seen) false else podcast.isNew
                )
            }
        }

    init {
        // Marks the podcast messages as read; no callbacks are needed.
        execute(
            markReadMessageUseCase,
            dispatcher,
            UpdateNotificationSettingsUseCase.NotificationRequest.OthersMessage(ServiceSection.PODCAST)
        ) {
            onError { }
        }
        execute(
            observerUserProfileUseCase,
            dispatcher,
            NoParams
        ) {
            onNext {
                currentUser = it
            }
            onError { }
        }
        // A podcast notification reloads the list of the tab shown.
        observeEvents()
            .onEach {
                when (it) {
                    is NotificationItem.Podcast -> {
                        if (mutableUiState.value.isSeriesTabSelected) {
                            refreshSeries()
                        } else {
                            refreshEpisodes()
                        }
                    }

                    else -> {
                    }
                }
            }.launchIn(viewModelScope)
        getPodcastTags()
        refreshEpisodes()
    }

    fun getPodcastTags() {
        // Categories already present are kept, so the tags are fetched once.
        if (mutableUiState.value.artistsCategory.isNotEmpty()) {
            return
        }
        execute(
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
            setOnNext { result ->
                when (result) {
                    is Result.Success -> {
                        // The "All" option always comes first and starts selected, ahead of one
                        // option per tag.
                        val options = listOf<FilterOption>(FilterOption.All(true)) + result.value.map { it.toArtistUiModel() }
                        mutableUiState.update { state ->
                            state.copy(artistsCategory = options.toImmutableList(), isLoadingTags = false)
                        }
                        // Re-applies the current artist selection to the categories.
                        updateArtistListState(selectedArtistIds.value)
                    }

                    is Result.Error -> showLoadError(result.throwable)
                }
            }
            onError { throwable -> showLoadError(throwable) }
        }
    }

    /** A failed load: a logout error logs out, any other shows its message; the tags stop loading. */
    private fun showLoadError(throwable: Throwable) {
        showError(throwable) {
            showError(ErrorMessageMapper.toErrorMessage(throwable))
            mutableUiState.update { state -> state.copy(isLoadingTags = false) }
        }
    }

    // Marks the categories matching the given artist ids as selected; "all" when the list is empty.
    private fun updateArtistListState(selectedIds: List<Long>) {
        mutableUiState.update { state ->
            val updatedCategories = state.artistsCategory.map { category ->
                when (category) {
                    is FilterOption.All -> category.copy(isChosen = selectedIds.isEmpty())
                    is FilterOption.Artist -> category.copy(isChosen = selectedIds.contains(category.artistId))
                }
            }
            state.copy(artistsCategory = updatedCategories.toImmutableList())
        }
    }

    fun hideDialog() {
        mutableUiState.update { state ->
            state.copy(
                dialogState = DialogType.NoneDialog.INSTANCE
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
                dialogState = DialogType.SubscriptionDialog.INSTANCE
            )
        }
        return false
    }

    fun selectSeriesTab(isSeries: Boolean) {
        mutableUiState.update { it.copy(isSeriesTabSelected = isSeries) }
    }

    /**
     * "All" clears the selection; an artist toggles its id: with [1, 2], toggling 2 gives [1] and
     * toggling 3 gives [1, 2, 3].
     */
    fun onClickArtist(option: FilterOption) {
        val ids = when (option) {
            is FilterOption.All -> emptyList()
            is FilterOption.Artist -> {
                val currentIds = selectedArtistIds.value
                if (currentIds.contains(option.artistId)) currentIds.filter { it != option.artistId } else currentIds + option.artistId
            }
        }
        selectedArtistIds.value = ids
        updateArtistListState(ids)
    }

    /** The episode list has loaded. */
    fun loadingEpisodeFinish() {
        mutableUiState.update { it.copy(isLoadingEpisodes = false) }
    }

    fun onClickEpisode(episodeUiModel: EpisodeUiModel) {
        if (!isPremiumAccount()) {
            return
        }
        val isNew = episodeUiModel.fetchIsNew()
        observeTimeout(episodeUiModel.fetchEpisodeId()) { playTime, _, _ ->
            // Adding the pair replaces any earlier position stored for this episode id; only
            // episodes still flagged new are added to the seen set.
            episodeProgress.update { it + (episodeUiModel.fetchEpisodeId() to playTime) }
            if (isNew) {
                seenEpisodeIds.update { it + episodeUiModel.fetchEpisodeId() }
            }
        }
    }

    fun onSearch() {
        tryNavigateTo(PodcastSearchRoute().path)
    }

    fun onSubscribe() {
        tryNavigateTo(OpenMoreAction())
    }

    fun openLibrary() {
        if (!isPremiumAccount()) {
            return
        }
        tryNavigateTo(PodcastLibraryRoute().path)
    }

    fun openPodcastSeries(seriesId: Long) {
        if (!isPremiumAccount()) {
            return
        }
        tryNavigateTo(SeriesDestination.routeFor(seriesId))
    }

    fun refreshEpisodes() {
        // tryEmit always succeeds here because the buffer drops the oldest value.
        refreshTrigger.tryEmit(Unit)
    }

    fun refreshSeries() {
        reloadSeriesTrigger.tryEmit(Unit)
    }
}
