/*
 * Drives a podcast player screen: setting a non-default id through setPlayTime loads that
 * episode's details and playback address in parallel and publishes them as one PodcastPlayerState
 * in uiState. The id flow and a replaying reload trigger are combined in init, so each id change
 * or reload runs a fresh load, and an id of DEFAULT_POSITION clears the state. Like toggling,
 * speed changes, dialogs and play-progress saving all update the same uiStateFlow. A progress
 * callback is kept between setPlayTime and a stopping seekTo, which snapshots it before
 * resetPlayTime clears it.
 */
package podcast.player

import age.verification.BadRequestException
import age.verification.Result
import app.model.PodcastEpisode
import app.pip.PlayerSource
import app.podcast.nav.PodcastRoute
import app.usecase.NoParams
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import kotlinx.collections.immutable.toImmutableList
import androidx.compose.runtime.Stable
import androidx.lifecycle.viewModelScope
import app.analytics.EventLogger
import app.errorhandler.ErrorMessage
import app.errorhandler.toErrorMessage
import navigation.session.BaseNavigator
import app.profile.ObserveUserProfileUseCase
import app.resources.R
import app.viewmodel.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import podcast.usecases.GetPodcastEpisodeByIdUseCase
import podcast.usecases.GetPodcastEpisodePlaybackUseCase
import podcast.usecases.UpdateLike
import podcast.usecases.UpdatePlayProgress

@HiltViewModel
@Stable
class PodCastPlayerViewModel @Inject constructor(
    zenvarexLogger: EventLogger,
    getPodcastEpisodeByIdUseCase: GetPodcastEpisodeByIdUseCase,
    getPodcastEpisodePlaybackUseCase: GetPodcastEpisodePlaybackUseCase,
    observerUserProfileUseCase: ObserveUserProfileUseCase,
    zenvarexStateManagement: BaseNavigator,
    @DispatcherQualifier(DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    private val likePodcastEpisodeUseCase: UpdateLike,
    private val updateEpisodePlayTime: UpdatePlayProgress,
) : BaseViewModel(zenvarexStateManagement) {

    /**
     * Holds the id of the open episode, and DEFAULT_POSITION means none is open; its changes drive
     * the load in init, episodeState and profileLoadedState.
     */
    private val episodeId = MutableStateFlow(DEFAULT_POSITION)
    /**
     * combine emits nothing until this flow has emitted once, which the triggerReload call at the
     * end of init supplies. With replay 1 and DROP_OLDEST, tryEmit never fails, so a reload is not
     * lost when the collector is busy.
     */
    private val reloadTrigger = MutableSharedFlow<Unit>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    /**
     * Kept until resetPlayTime clears it, and invoked by a stopping seekTo with the saved play
     * time, the like flag and the loading flag.
     */
    var progressCallback: ((Long, Boolean, Boolean) -> Unit)? = null

    private val uiStateFlow = MutableStateFlow(PodcastPlayerState())
    val uiState: StateFlow<PodcastPlayerState> = uiStateFlow.asStateFlow()

    /** Whether an episode is open in the player (false once the play time is reset). */
    val episodeState: StateFlow<Boolean> = episodeId
        .map { it != DEFAULT_POSITION }
        .stateIn(viewModelScope, SharingStarted.Eagerly, episodeId.value != DEFAULT_POSITION)

    /**
     * Observes the profile only while an episode is open; flatMapLatest drops the previous
     * observation on each id change. It stays true until a null profile arrives.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val profileLoadedState: StateFlow<Boolean> =
        episodeId
            .filter { it != DEFAULT_POSITION }
            .flatMapLatest { observerUserProfileUseCase(NoParams) }
            .map { userProfile -> userProfile != null }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(),
                initialValue = true,
            )

    /**
     * Every id change or reload refetches, and an id of DEFAULT_POSITION only resets the state.
     * A failed load is handled inside onEach, so later id changes and reloads are still
     * collected.
     */
    init {
        combine(
            episodeId,
            reloadTrigger,
            ::Pair,
        ).onEach { (episodeId, _) ->
            if (episodeId == DEFAULT_POSITION) {
                // Replacing the whole state, instead of copying, also drops any dialog or liked
                // flag from the previous episode.
                uiStateFlow.value = PodcastPlayerState()
                return@onEach
            }
            // Logged on every load, so a triggerReload for the same id logs the view again.
            zenvarexLogger.logEvent("podcast/podcast_end", "view", mapOf("episode_id" to episodeId.toString()))
            uiStateFlow.value = PodcastPlayerState(isLoading = true)
            // The coroutineScope makes both async calls children of this collection, so cancelling
            // it cancels both requests.
            try { coroutineScope {
                // Episode details and playback info are requested in parallel
                val episodeDef = async { getPodcastEpisodeByIdUseCase(episodeId) }
                val playbackDef = async { getPodcastEpisodePlaybackUseCase(episodeId) }
                val episodeResult = episodeDef.await()
                val playbackResult = playbackDef.await()
                if (episodeResult is Result.Success && playbackResult is Result.Success) {
                    val episode = episodeResult.value
                    // The state was reset just before the load, so with builds on fresh defaults
                    // plus the new id.
                    uiStateFlow.update { it.copy(isLoading = false, episodeId = episodeId).with(episode, playbackResult.value) }
                } else {
                    // An episode failure wins over a playback failure. Failures other than
                    // BadRequestException go through the general error handling.
                    val error = (episodeResult as? Result.Error)?.throwable
                        ?: (playbackResult as? Result.Error)?.throwable
                    // A bad-request error is mapped by toErrorState, which may switch the sheet to
                    // the deleted-episode alert instead of producing a message.
                    if (error is BadRequestException) {
                        showError(error.toErrorState())
                    } else if (error != null) {
                        showError(error) { showError(error.toErrorMessage()) }
                    }
                    // If neither result is an Error, only the loading flag ends and no message is
                    // shown.
                    uiStateFlow.update { it.copy(isLoading = false) }
                }
            } } catch (e: CancellationException) {
                // Rethrown so that cancelling the scope or changing the id still stops this
                // collection instead of ending up in the generic handler below.
                throw e
            } catch (e: Exception) {
                showError(e) {
                    showError(e.toErrorMessage())
                    uiStateFlow.update { it.copy(isLoading = false) }
                }
            }
        }.catch { errorHandler ->
            showError(errorHandler) {
                showError(errorHandler.toErrorMessage())
                uiStateFlow.update { it.copy(isLoading = false) }
            }
        }.flowOn(dispatcher)
            .launchIn(viewModelScope)
        // Supplies the first value combine needs, so the current id is loaded as soon as one is
        // set.
        triggerReload()
    }

    fun changeSpeed() {
        safeLaunch(dispatcher) {
            // Cycles Normal -> 1.25x -> 1.5x -> Normal
            val newPlaybackSpeed = when (uiStateFlow.value.playbackSpeed) {
                PlaybackSpeed.Normal -> PlaybackSpeed.Speed_1_25
                PlaybackSpeed.Speed_1_25 -> PlaybackSpeed.Speed_1_5
                else -> PlaybackSpeed.Normal
            }
            uiStateFlow.update { it.copy(playbackSpeed = newPlaybackSpeed) }
        }
    }

    fun dismissDialog() {
        uiStateFlow.update { it.copy(dialogState = PlayerDialogState.None) }
    }

    fun toggleLike() {
        // Without a known like state there is nothing to invert, so no request is sent.
        val liked = uiStateFlow.value.isLiked ?: return
        // Computed before the request so that success stores exactly the value that was sent, even
        // if the state changes in the meantime.
        val target = !liked
        execute(
            likePodcastEpisodeUseCase,
            dispatcher,
            UpdateLike.Params(
                id = episodeId.value,
                isLike = target,
            ),
        ) {
            // The loading flag ends on every path: success, a returned Error or a thrown error.
            onStart { uiStateFlow.update { it.copy(isLoading = true) } }
            onSuccess { result ->
                when (result) {
                    is Result.Success -> uiStateFlow.update { it.copy(isLoading = false, isLiked = target) }
                    is Result.Error -> showError(result.throwable) {
                        showError(result.throwable.toErrorMessage())
                        uiStateFlow.update { it.copy(isLoading = false) }
                    }
                }
            }
            onError { e ->
                showError(e) {
                    showError(e.toErrorMessage())
                    uiStateFlow.update { it.copy(isLoading = false) }
                }
            }
        }
    }

    /**
     * Setting the id to 0 (DEFAULT_POSITION) makes the collector in init reset uiState and turns
     * episodeState false.
     */
    fun resetPlayTime() {
        episodeId.value = 0L
        progressCallback = null
    }

    fun triggerReload() {
        // The combine in init re-runs with the current id; with no episode open it only resets the
        // state again.
        reloadTrigger.tryEmit(Unit)
    }

    fun showErrorMessage() {
        uiStateFlow.update {
            it.copy(
                dialogState = PlayerDialogState.Error,
            )
        }
    }

    fun showDefaultDialog() {
        tryNavigateTo(PodcastRoute().path)
    }

    /**
     * For error code "common_400" it marks the episode deleted, opens the alert dialog and returns
     * ErrorMessage.Empty; any other code returns the common error text and leaves the state as it
     * is.
     */
    private fun BadRequestException.toErrorState(): ErrorMessage {
        when (errorCode) {
            "common_400" -> {
                uiStateFlow.update {
                    it.copy(
                        isEpisodeDeleted = true,
                        dialogState = PlayerDialogState.Alert,
                    )
                }
            }

            else -> return ErrorMessage(R.string.common_error)
        }
        return ErrorMessage.Empty
    }

    /**
     * The position is stored as the episode id, so passing 0 closes the episode. A null callback
     * keeps the one already stored.
     */
    fun setPlayTime(position: Long, callback: ((Long, Boolean, Boolean) -> Unit)? = null) {
        episodeId.value = position
        callback?.let { progressCallback = it }
    }

    /**
     * The callback and state flags are read before execute because a stopping call runs
     * resetPlayTime in onStart, which clears progressCallback and, through the init collector,
     * resets uiState. The episode id in Params is also read before that reset.
     */
    fun seekTo(
        playTime: Long,
        isStopping: Boolean = false,
    ) {
        val callback = progressCallback
        val isLiked = uiState.value.isLiked
        val isLoading = uiState.value.isLoading
        val isNetworkError = uiState.value.isNetworkError
        execute(
            updateEpisodePlayTime,
            dispatcher,
            UpdatePlayProgress.Params(
                episodeId = episodeId.value,
                seriesId = uiState.value.seriesId,
                playTime = playTime,
            ),
        ) {
            onStart {
                if (isStopping) {
                    resetPlayTime()
                }
            }
            onSuccess {
                // The callback runs after success and after failure alike, but only for a stopping
                // call that was not in a network error state.
                if (isStopping && !isNetworkError && callback != null) {
                    callback(playTime, isLiked ?: false, isLoading)
                }
            }
            onError {
                if (isStopping && !isNetworkError && callback != null) {
                    callback(playTime, isLiked ?: false, isLoading)
                }
            }
        }
    }

    /** The episode closed: the sheet shows nothing until another opens. */
    fun clearEpisode() {
        // Only uiState is reset and the episode id is kept, so a later triggerReload loads the
        // same episode again.
        uiStateFlow.value = PodcastPlayerState()
    }

    /**
     * The state of an episode loaded with its audio address: it starts where the user left it,
     * shows its series, publish date and artists' tags, and whether it is liked.
     */
    private fun PodcastPlayerState.with(episode: PodcastEpisode, streamUrl: String) = copy(
        seriesId = episode.seriesId,
        seriesName = episode.seriesName,
        playTime = episode.playTime,
        releasedTime = episode.publishedAt.time,
        episodeName = episode.name,
        tags = episode.tags.map { it.aliasName }.toImmutableList(),
        isLiked = episode.liked,
        playerSource = PlayerSource.Uri(streamUrl, title = episode.name, description = episode.seriesName, photoUrl = episode.photoUrl),
    )

    companion object {
        const val DEFAULT_POSITION = 0L
        const val DEFAULT_COUNT = 0
    }
}
