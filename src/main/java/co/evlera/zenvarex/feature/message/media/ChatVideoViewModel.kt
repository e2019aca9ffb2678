/*
 * Loads a chat video's playback URL through a use case on the default dispatcher and publishes the
 * outcome as one read-only UI state flow. getPlayback runs the use case through the base class's
 * execute builder, and its start, result and error callbacks each copy the current state, so the
 * loading, source and error fields change together.
 */
package co.evlera.zenvarex.feature.message.media

import base.BaseViewModel
import base.ErrorUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatcher.AppDispatchers
import dispatcher.DispatcherType
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import navigation.AppNavigator
import player.VideoSource
import result.Result
import uistate.ChatVideoUiState
import usecase.GetChatVideoPlaybackUseCase

@HiltViewModel
class ChatVideoViewModel @Inject
constructor(
    appNavigator: AppNavigator,
    @AppDispatchers(DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    private val getChatVideoPlaybackUseCase: GetChatVideoPlaybackUseCase,
) : BaseViewModel(appNavigator) {

    // Starts as loading with no source, so the state reads as loading before getPlayback has run.
    private val mutableState = MutableStateFlow(ChatVideoUiState(isLoading = true))

    val state: StateFlow<ChatVideoUiState> = mutableState.asStateFlow()

    // Only a successful result sets videoSource, so after a failure a later call makes a new
    // request.
    fun getPlayback(channelId: String, playbackId: String) {
        // The playback is only requested once per screen.
        if (state.value.videoSource != null) return

        execute(getChatVideoPlaybackUseCase, dispatcher, GetChatVideoPlaybackUseCase.Params(channelId, playbackId)) {
            showLoading(true)

            // Clears any earlier error when a request starts, so a retry does not keep the old
            // error.
            onStart {
                mutableState.update { current ->
                    current.copy(isLoading = true, error = ErrorUiState.None.create())
                }
            }

            onResult { result ->
                when (result) {
                    is Result.Success -> {
                        mutableState.update { current ->
                            current.copy(isLoading = false, videoSource = VideoSource.Url(result.data))
                        }
                    }
                    is Result.Failure -> {
                        handleError(result.exception) { ex ->
                            mutableState.update { current ->
                                current.copy(isLoading = false, error = toErrorUiState(ex))
                            }
                        }
                    }
                }
            }

            // Exceptions given to onError get the same handleError mapping as the Failure branch.
            onError { exception ->
                handleError(exception) { ex ->
                    mutableState.update { current ->
                        current.copy(isLoading = false, error = toErrorUiState(ex))
                    }
                }
            }
        }
    }
}
