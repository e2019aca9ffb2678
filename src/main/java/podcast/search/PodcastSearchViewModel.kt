package podcast.search

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import app.errorhandler.ErrorMessage
import app.errorhandler.toErrorMessage
import app.model.User
import app.profile.ObserveUserProfileUseCase
import app.resources.R
import app.usecase.NoParams
import app.viewmodel.BaseViewModel
import app.zenvarex.podcast.SearchEpisodePagingSource
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import dagger.hilt.android.lifecycle.HiltViewModel
import feature.podcast.uimodel.EpisodeUiModel
import feature.podcast.uimodel.toEpisodeUiModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import navigation.session.BaseNavigator
import podcast.usecases.SearchPodcasts

/**
 * The podcast search: the episodes found for the text searched, in pages. A blank text searches
 * nothing and shows no results. An episode opens in the player sheet, for members only.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class PodcastSearchViewModel @Inject constructor(
    zenvarexStateManagement: BaseNavigator,
    observeUserProfileUseCase: ObserveUserProfileUseCase,
    @DispatcherQualifier(DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    private val searchEpisodesUseCase: SearchPodcasts,
) : BaseViewModel(zenvarexStateManagement) {
    private var currentUser: User? = null
    private val uiStateFlow = MutableStateFlow(PodcastSearchUiState())
    val uiState: StateFlow<PodcastSearchUiState> = uiStateFlow.asStateFlow()

    /** The position each episode played from here reached (ms), newer than the page that found it. */
    private val episodeProgress = MutableStateFlow<Map<Long, Long>>(emptyMap())

    /** A new text searches from the first page; a blank one gives an empty list without a request. */
    val episodes: Flow<PagingData<EpisodeUiModel>> = uiStateFlow
        .map { it.query }
        .distinctUntilChanged()
        .flatMapLatest { query ->
            if (query.isNullOrBlank()) {
                flowOf(PagingData.empty())
            } else {
                Pager(PagingConfig(pageSize = 20)) {
                    SearchEpisodePagingSource(query, searchEpisodesUseCase) { e ->
                        showError(e) { showError(it.toErrorMessage()) }
                    }
                }.flow
            }
        }
        .cachedIn(viewModelScope)
        .combine(episodeProgress) { page, positions ->
            page.map { episode ->
                episode.toEpisodeUiModel().copy(currentPosition = positions[episode.id] ?: episode.playTime)
            }
        }

    init {
        execute(observeUserProfileUseCase, dispatcher, NoParams) {
            onNext { currentUser = it }
            onError { }
        }
    }

    fun onSearch(text: String) {
        uiStateFlow.update { it.copy(query = text.trim()) }
    }

    fun onRemoveTextSearch() {
        uiStateFlow.update { it.copy(query = null) }
    }

    /** Opens the episode in the player sheet; a non-member is told to subscribe instead. */
    fun onClickItem(episode: EpisodeUiModel) {
        if (currentUser?.hasMembership() != true) {
            showError(ErrorMessage(R.string.podcast_subscribe_to_listen))
            return
        }
        observeTimeout(episode.episodeId) { playTime, _, _ ->
            episodeProgress.update { it + (episode.episodeId to playTime) }
        }
    }
}
