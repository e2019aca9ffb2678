/*
 * Backs a podcast series screen: it loads the series header into a single UI state flow, pages the
 * series' episodes and records playback progress, clicked episodes and completed episodes. The
 * header comes from a use case run through executeFlow, and its success and failure paths both end
 * by clearing isLoading, or raise a not-found dialog through dialogState. The episode list is
 * rebuilt whenever a refresh is signalled or the isOrderDesc flag in the UI state changes. The
 * init block must stay below the property initializers so that seriesId and the flows exist before
 * the first load and refresh.
 */
package podcast.series

import age.verification.BadRequestException
import age.verification.ErrorMarker
import age.verification.NetworkError
import age.verification.Result
import app.analytics.EventLogger
import app.config.usecase.ObserveUserSettingsUseCase
import app.errorhandler.ErrorMessage
import app.errorhandler.ErrorMessageMapper
import app.model.PodcastSeries
import navigation.session.BaseNavigator
import app.notification.NotificationItem
import app.resources.R
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import app.viewmodel.BaseViewModel
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import dagger.hilt.android.lifecycle.HiltViewModel
import feature.podcast.uimodel.EpisodeUiModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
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
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import javax.inject.Inject
import podcast.usecases.GetPodcastEpisodeBySeriesUseCase
import podcast.usecases.GetPodcast as GetPodcastSeriesByIdUseCase
import podcast.usecases.GetSeriesLatestEpisodeIdUseCase

@HiltViewModel
class SeriesHomeViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    networkAvailableUseCase: ObserveUserSettingsUseCase,
    zenvarexStateManagement: BaseNavigator,
    @DispatcherQualifier(DispatcherType.Default)
    private val dispatcher: CoroutineDispatcher,
    private val zenvarexLogger: EventLogger,
    private val getPodcastEpisodeBySeriesUseCase: GetPodcastEpisodeBySeriesUseCase,
    private val getPodcastSeriesByIdUseCase: GetPodcastSeriesByIdUseCase,
    private val getSeriesLatestEpisodeIdUseCase: GetSeriesLatestEpisodeIdUseCase
) : BaseViewModel(zenvarexStateManagement) {

    private val mutableUiState = MutableStateFlow(SeriesHomeUiState())
    val uiState: StateFlow<SeriesHomeUiState> = mutableUiState.asStateFlow()

    /**
     * Falls back to 0L when the saved state has no "series_id", so later loads then run with id 0.
     */
    private val seriesId: Long = savedStateHandle.get<Long>("series_id") ?: 0L

    private val playbackPositions = MutableStateFlow<Map<Long, Long>>(emptyMap())
    private val completedEpisodeIds = MutableStateFlow<Set<Long>>(emptySet())
    private val clickedEpisodeIds = MutableStateFlow<Set<Long>>(emptySet())

    /**
     * replay = 1 keeps the refresh emitted from init until the paged flow is first collected, and
     * DROP_OLDEST lets tryEmit succeed without suspending.
     */
    private val refreshSignal = MutableSharedFlow<Unit>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Starts eagerly with false, so until the observed settings emit, toggleSubscription treats
     * the device as offline.
     */
    private val isNetworkAvailable: StateFlow<Boolean> = networkAvailableUseCase.buildObservable(NoParams)
        .stateIn(
            scope = scope,
            started = SharingStarted.Eagerly,
            initialValue = false
        )

    // Reloads the episodes on every refresh request and whenever the sort order changes.
    @OptIn(ExperimentalCoroutinesApi::class)
    val seriesEpisodes: StateFlow<PagingData<EpisodeUiModel>> = combine(
        refreshSignal,
        uiState.map { it.isOrderDesc }.distinctUntilChanged()
    ) { _, enabled -> enabled }
        .flatMapLatest { isOrderDesc -> getPodcastEpisodeBySeriesUseCase(seriesId, isOrderDesc) }
        .cachedIn(viewModelScope)
        .flowOn(dispatcher)
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = PagingData.empty()
        )

    /**
     * Fetches the header and also emits the first refresh, which starts episode paging once
     * seriesEpisodes is collected.
     */
    init {
        loadSeries()
        requestRefresh()
    }

    private fun loadSeries() = executeFlow(
        getPodcastSeriesByIdUseCase,
        dispatcher,
        seriesId
    ) {
        executeSeriesLoad()
    }

    private fun SuspendUseCase.SuspendCallbacks.SuspendCallbacksBuilder<Result<PodcastSeries>>.executeSeriesLoad() {
        setOnNext { result -> onSeriesLoaded(result) }
        onError { error -> onSeriesException(error) }
    }

    /**
     * A missing publishAt becomes 0L, and a successful load always clears isLoading.
     */
    private fun onSeriesLoaded(result: Result<PodcastSeries>) {
        when (result) {
            is Result.Success -> {
                val series = result.value
                mutableUiState.update {
                    it.copy(
                        id = series.id,
                        name = series.name,
                        description = series.description,
                        thumbnailUrl = series.thumbnailUrl,
                        photoUrl = series.photoUrl,
                        episodeCount = series.episodeCount,
                        publishedAt = series.publishAt?.time ?: 0L,
                        isNew = series.isNewValue,
                        isLoading = false
                    )
                }
            }

            is Result.Error -> showError(result.throwable) { e ->
                onSeriesLoadFailed(result)
            }
        }
    }

    /**
     * The when checks its branches in order, so an error that is both a BadRequestException and an
     * ErrorMarker takes the first branch. Every branch still reaches the isLoading reset.
     */
    private fun onSeriesLoadFailed(result: Result.Error) {
        val e = result.throwable
        val d = when (e) {
            is BadRequestException -> toAppError(e)
            is ErrorMarker -> {
                mutableUiState.update { it.copy(dialogState = EpisodeState.NotFoundEpisodeState.INSTANCE) }
                ErrorMessage.Empty
            }

            else -> ErrorMessageMapper.toErrorMessage(e)
        }
        showError(d)
        mutableUiState.update { it.copy(isLoading = false) }
    }

    private fun onSeriesException(error: Throwable) {
        showError(error) { e1 -> onExceptionHandled(error, e1) }
    }

    private fun onExceptionHandled(
        e: Throwable,
        defaultError: Throwable
    ) {
        showError(ErrorMessageMapper.toErrorMessage(e))
        mutableUiState.update { it.copy(isLoading = false) }
    }

    /**
     * Each report replaces the stored position for that episode. For example, positions {7=120}
     * and an update (7, 300) give {7=300}. A completed episode is added to the set once, since a
     * set ignores duplicates, and the header is reloaded.
     */
    private fun onEpisodeProgressUpdated(episodeId: Long, position: Long, flag: Boolean?, isCompleted: Boolean) {
        safeLaunch(dispatcher) {
            playbackPositions.update { current -> current.toMutableMap().apply { put(episodeId, position) } }
            if (isCompleted) {
                completedEpisodeIds.update { it + episodeId }
                loadSeries()
            }
        }
    }

    /**
     * isLoading is cleared first, so neither result branch needs to reset it. A non-null id such
     * as 15 is logged with "episode_id"="15" and then opened through onClickEpisode. A null id
     * shows the not-found message instead.
     */
    private fun onLatestEpisodeResult(result: Result<Long?>) {
        mutableUiState.update { it.copy(isLoading = false) }
        when (result) {
            is Result.Success -> {
                val episodeId = result.value
                if (episodeId != null) {
                    zenvarexLogger.logEvent(
                        "podcast/series_home",
                        "click.header.latest_episode",
                        mapOf("episode_id" to result.value.toString())
                    )
                    onClickEpisode(episodeId)
                } else {
                    showError(ErrorMessage(R.string.podcast_latest_episode_not_found))
                }
            }

            is Result.Error -> showError(result.throwable) { e -> onLatestEpisodeFailed(result, e) }
        }
    }

    /**
     * Maps errors the same way as onSeriesLoadFailed, but without the isLoading reset, which
     * onLatestEpisodeResult has already done.
     */
    private fun onLatestEpisodeFailed(result: Result.Error, handled: Throwable) {
        val e = result.throwable
        val d = when (e) {
            is BadRequestException -> toAppError(e)
            is ErrorMarker -> {
                mutableUiState.update { it.copy(dialogState = EpisodeState.NotFoundEpisodeState.INSTANCE) }
                ErrorMessage.Empty
            }

            else -> ErrorMessageMapper.toErrorMessage(e)
        }
        showError(d)
    }

    private fun onLatestLoading() {
        mutableUiState.update { it.copy(isLoading = true) }
    }

    private fun onLatestException(error: Throwable) {
        showError(error) { e -> onLatestExceptionHandled(error, e) }
    }

    private fun onLatestExceptionHandled(
        e: Throwable,
        defaultError: Throwable
    ) {
        showError(ErrorMessageMapper.toErrorMessage(e))
        mutableUiState.update { it.copy(isLoading = false) }
    }

    /**
     * Only the "common_400" code turns into the not-found dialog with an empty message. Every
     * other bad request shows the generic request-failed text.
     */
    private fun toAppError(c: BadRequestException): ErrorMessage {
        if (c.errorCodeValue == "common_400") {
            mutableUiState.update { it.copy(dialogState = EpisodeState.NotFoundEpisodeState.INSTANCE) }
            return ErrorMessage.Empty
        }
        return ErrorMessage(R.string.podcast_request_failed)
    }

    /**
     * Compares ids as strings, so series 42 matches a notification whose seriesId is "42". The
     * function returns false in every case.
     */
    fun onPushReceived(pNotification: NotificationItem.Podcast): Boolean {
        if (seriesId.toString() == pNotification.seriesId) {
            loadSeries()
            requestRefresh()
        }
        return false
    }

    /**
     * The message depends on the order before the flip: with isOrderDesc true it shows the
     * oldest-first text, then sets isOrderDesc to false. That change passes distinctUntilChanged
     * and reloads the episode list, and loadSeries refetches the header.
     */
    fun toggleSubscription() {
        if (!isNetworkAvailable.value) {
            showError(ErrorMessageMapper.toErrorMessage(NetworkError.NoNetwork))
            return
        }
        val msg = if (uiState.value.isOrderDesc) R.string.podcast_sort_oldest_first else R.string.podcast_sort_latest_first
        showError(ErrorMessage(msg))
        mutableUiState.update { it.copy(isOrderDesc = !it.isOrderDesc) }
        loadSeries()
    }

    /**
     * Marks the episode as clicked, then forwards every progress report from observeTimeout for
     * this id to onEpisodeProgressUpdated.
     */
    fun onClickEpisode(episodeId: Long) {
        safeLaunch(dispatcher) {
            if (!clickedEpisodeIds.value.contains(episodeId)) {
                clickedEpisodeIds.update { it + episodeId }
            }
        }
        observeTimeout(episodeId) { position, flag, isCompleted ->
            onEpisodeProgressUpdated(episodeId, position, flag, isCompleted)
        }
    }

    /**
     * Sets dialogState back to None, so that a not-found dialog raised during loading can be
     * closed.
     */
    fun resetNavigation() {
        mutableUiState.update { it.copy(dialogState = EpisodeState.NoneState.INSTANCE) }
    }

    /**
     * onStart sets isLoading, and onLatestEpisodeResult or onLatestExceptionHandled clears it
     * again.
     */
    fun loadLatestEpisode() = executeFlow(
        getSeriesLatestEpisodeIdUseCase,
        dispatcher,
        seriesId
    ) {
        onStart { onLatestLoading() }
        setOnNext { result -> onLatestEpisodeResult(result) }
        onError { error -> onLatestException(error) }
    }

    /**
     * Each emission is combined with the current sort flag, and flatMapLatest cancels the previous
     * paging flow before it asks for a new one.
     */
    fun requestRefresh() {
        refreshSignal.tryEmit(Unit)
    }
}
