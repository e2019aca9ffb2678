/*
 * Drives a call screen: it reads a call id from the saved navigation arguments, loads that call's
 * details once at creation through the injected use case, and publishes the outcome as a read-only
 * StateFlow. While the load runs, isConnected is true; the success path, the failure result and a
 * thrown error each set it back to false. A successful result fills the state in one of two ways,
 * depending on whether the call is incoming. The public methods leave the screen by navigation or
 * clear a shown error.
 */
package co.evlera.zenvarex.feature.live.incomming

import androidx.compose.runtime.Stable
import androidx.lifecycle.SavedStateHandle
import base.BaseViewModel
import base.ErrorUiState
import call.CallDestination
import call.CallDetailDestination
import core.Result
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatcher.AppDispatchers
import dispatcher.DispatcherType
import image.ImageUrlUtil
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import main.MainDestination
import navigation.AppNavigator
import state.CallInComingUiState
import usecase.GetCallDetailUseCase

@Stable
@HiltViewModel
class CallInComingViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val appNavigator: AppNavigator,
    @AppDispatchers(DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    getCallDetailUseCase: GetCallDetailUseCase,
) : BaseViewModel(appNavigator) {

    /**
     * If "call_id" is missing, the id falls back to 0L, and that value is still used for the fetch
     * and for the detail route.
     */
    private val callId = savedStateHandle.get<Long>("call_id") ?: 0L

    private val mutableState = MutableStateFlow(CallInComingUiState())
    /**
     * Only this class writes to mutableState; the UI only observes this read-only view of it.
     */
    val state: StateFlow<CallInComingUiState> = mutableState.asStateFlow()

    init {
        execute(getCallDetailUseCase, dispatcher, callId) {
            // This flag is set before the use case runs, so the UI sees it as soon as loading
            // starts.
            onStart { mutableState.update { state -> state.copy(isConnected = true) } }
            onResult { res ->
                when (res) {
                    is Result.Success -> launchOn(dispatcher) {
                        //prefer the artist name passed in the arguments if present
                        val artistName = savedStateHandle.get<String>("call_artist_name")
                        // For an incoming call, the name, title and image come from the fetched
                        // data, and the image URL is passed through ImageUrlUtil first. Otherwise,
                        // the name and URL come from the navigation arguments, and a missing value
                        // becomes an empty string.
                        if (res.data.isIncomingCall()) {
                            mutableState.update { state ->
                                state.copy(
                                    isConnected = false,
                                    artist = res.data.getArtist(),
                                    artistName = artistName ?: res.data.getArtistName(),
                                    title = res.data.getTitle(),
                                    profileImage = ImageUrlUtil.toOptimizedUrl(res.data.getArtistProfileImage()),
                                )
                            }
                        } else {
                            // This local value hides the property: it is the same id as a string,
                            // so 42L becomes "42".
                            val callId = callId.toString()
                            val artistUrl = savedStateHandle.get<String>("call_artist_url") ?: ""
                            mutableState.update { state ->
                                state.copy(
                                    isConnected = false,
                                    callId = callId,
                                    artist = res.data.getArtist(),
                                    artistName = artistName ?: "",
                                    artistUrl = artistUrl,
                                )
                            }
                        }
                    }
                    is Result.Failure -> onError(res.exception) { ex ->
                        mutableState.update { state ->
                            state.copy(
                                isConnected = false,
                                error = ex.toErrorUiState(),
                            )
                        }
                    }
                }
            }
            // This handles errors raised while the use case runs, separate from a returned
            // Result.Failure. Both paths map the error into the same state change.
            onError { error ->
                onError(error) { ex ->
                    mutableState.update { state ->
                        state.copy(
                            isConnected = false,
                            error = ex.toErrorUiState(),
                        )
                    }
                }
            }
        }
    }

    fun navigateToDetail() {
        // This uses the same callId that was used for the fetch, so the detail screen opens for
        // the call shown here.
        appNavigator.navigate(CallDetailDestination.createRoute(callId), CallDestination.route(), true)
    }

    fun navigateToMain() {
        appNavigator.navigate(MainDestination.invoke(), MainDestination.route(), true)
    }

    /**
     * This puts a fresh ErrorUiState.None value in place of the error and leaves the rest of the
     * state unchanged.
     */
    fun clearError() {
        mutableState.update { state ->
            state.copy(error = ErrorUiState.None.create())
        }
    }
}
