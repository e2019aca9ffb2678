/*
 * Loads one call's details when the view model is created and turns them into InComingUiState or a
 * redirect to the details screen. The call id read from saved state goes to GetLiveDetailUseCase
 * through execute. A successful result lands in handleCallDetailResult, which either navigates
 * away or copies the call's fields into _uiState for uiState collectors. Each failure path ends in
 * a handler that maps the throwable to a message and clears isLoading. openCallDetails sends the
 * same navigation request on demand.
 */
package call.incoming

import age.verification.Result
import age.verification.Utils
import app.calls.navigation.CallDetailsRoute
import app.calls.navigation.IncomingCallRoute
import app.errorhandler.ErrorMessageMapper
import app.model.Call as Live
import app.model.PublishStatus
import app.viewmodel.BaseViewModel
import androidx.compose.runtime.Stable
import androidx.lifecycle.SavedStateHandle
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import live.usecase.GetLiveDetailUseCase
import navigation.session.BaseNavigator
import javax.inject.Inject

@HiltViewModel
@Stable
class CallInComingViewModel @Inject constructor(
    @DispatcherQualifier(DispatcherType.Default)
    private val dispatcher: CoroutineDispatcher,
    zenvarexStateManagement: BaseNavigator,
    private val savedStateHandle: SavedStateHandle,
    getCallDetailUseCase: GetLiveDetailUseCase,
) : BaseViewModel(zenvarexStateManagement) {

    /**
     * If the "call_id" argument is absent, this falls back to 0L, which is still sent to the use
     * case and built into routes.
     */
    private val callId: Long = savedStateHandle.get<Long>("call_id") ?: 0L
    private val _uiState = MutableStateFlow(InComingUiState())
    val uiState = _uiState.asStateFlow()

    init {
        // This runs once per view model instance; onStart is registered to set isLoading before
        // the request, and only the success or failure handlers set it back to false.
        execute(
            useCase = getCallDetailUseCase,
            dispatcher = dispatcher,
            params = callId,
        ) {
            onStart { showLoading() }
            onSuccess(::handleCallDetailResult)
            onError(::handleErrorEvent)
        }
    }

    /**
     * Builds the details route from the same callId and names the incoming route, inclusive, as
     * the point to pop to.
     */
    fun openCallDetails() {
        tryNavigateTo(
            route = CallDetailsRoute.buildRoute(callId),
            popUpTo = IncomingCallRoute.routePattern,
            inclusive = true
        )
    }

    /**
     * Success work runs on the injected dispatcher through safeLaunch; Result.Error is sent to
     * showError with handleLoadFailure as its handler.
     */
    private fun handleCallDetailResult(result: Result<Live>) {
        when (result) {
            is Result.Success -> safeLaunch(dispatcher) {
                // When the navigation arguments carry an artist name, it wins over the nickname
                // returned by the server.
                val callArtistName = savedStateHandle.get<String>("call_artist_name")
                // Only a recording (VOD: the stream a call keeps once its live ends) sets likeCount;
                // for other calls the state keeps whatever likeCount it already held.
                if (result.value.isVod) {
                    // An archived and published call skips the incoming screen and opens its details
                    if (result.value.isEnded && result.value.publishStatus == PublishStatus.PUBLISH) {
                        // This uses the same route and pop arguments as openCallDetails, so
                        // uiState is not updated on this branch.
                        tryNavigateTo(
                            route = CallDetailsRoute.buildRoute(callId),
                            popUpTo = IncomingCallRoute.routePattern,
                            inclusive = true
                        )
                    } else {
                        _uiState.update {
                            // likeCount is stored as display text from Utils.formatCount, not as
                            // the raw number.
                            it.copy(
                                isLoading = false,
                                callId = callId.toString(),
                                liveStatus = result.value.liveStatus,
                                artistUserId = result.value.artistUserId,
                                artistName = callArtistName ?: result.value.artistNickname,
                                livePhotoUrl = result.value.livePhotoUrl,
                                likeCount = Utils.formatCount(result.value.likeCount)
                            )
                        }
                    }
                } else {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            callId = callId.toString(),
                            liveStatus = result.value.liveStatus,
                            artistUserId = result.value.artistUserId,
                            artistName = callArtistName ?: result.value.artistNickname,
                            livePhotoUrl = result.value.livePhotoUrl,
                        )
                    }
                }
            }

            is Result.Error -> showError(result.throwable) {
                // An error wrapped in Result goes here, while a throwable reported by the use case
                // itself goes through handleErrorEvent.
                handleLoadFailure(it)
            }
        }
    }

    /**
     * The message comes from ErrorMessageMapper, and the loading state is ended so the screen
     * stops waiting.
     */
    private fun handleLoadFailure(ex: Throwable) {
        showError(ErrorMessageMapper.toErrorMessage(ex))
        _uiState.update { it.copy(isLoading = false) }
    }

    /**
     * The body matches handleLoadFailure, but this is reached from the use case's own error path.
     */
    private fun handleRetryFailure(ex: Throwable) {
        showError(ErrorMessageMapper.toErrorMessage(ex))
        _uiState.update { it.copy(isLoading = false) }
    }

    /**
     * The throwable and a handler are passed to showError; the handler sends whatever throwable it
     * receives to handleRetryFailure.
     */
    private fun handleErrorEvent(error: Throwable) {
        showError(error) { handleRetryFailure(it) }
    }

    /**
     * update replaces the state atomically, keeping every other field of the current state.
     */
    private fun showLoading() {
        _uiState.update { it.copy(isLoading = true) }
    }
}
