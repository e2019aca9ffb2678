/*
 * Loads playback access for one video id through GetVideoPlaybackUseCase and publishes the outcome
 * as a read-only AlbumHomeUiState flow. getPlayback passes the use case to the inherited execute
 * on the Default dispatcher. Its onStart, onResult and onError blocks all write into one mutable
 * state: loading on start, accessState on success, and failure otherwise.
 */
package co.evlera.zenvarex.feature.album.media

import access.AlbumAccessState
import album.AlbumHomeUiState
import base.BaseViewModel
import base.ErrorUiState
import coroutine.AppDispatchers
import coroutine.DispatcherType
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import navigation.AppNavigator
import result.Result
import usecase.GetVideoPlaybackUseCase
import javax.inject.Inject

@HiltViewModel
class VideoViewModel @Inject constructor(
    appNavigator: AppNavigator,
    @AppDispatchers(DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    private val getVideoPlaybackUseCase: GetVideoPlaybackUseCase,
) : BaseViewModel(appNavigator) {

    /**
     * Starts as AlbumHomeUiState(true), and only a Success result sets accessState, which is the
     * field the guard in getPlayback checks.
     */
    private val playbackMutableState = MutableStateFlow(AlbumHomeUiState(true))
    val playbackState = playbackMutableState.asStateFlow()

    fun getPlayback(playbackId: String) {
        // Only load the playback once
        if (playbackState.value.accessState != null) return

        execute(getVideoPlaybackUseCase, dispatcher, playbackId) {
            showLoading(true)
            onStart {
                playbackMutableState.update {
                    // Clearing failure here keeps an earlier error from showing while a retry is
                    // loading.
                    it.copy(isLoading = true, failure = ErrorUiState.empty())
                }
            }
            onResult { result ->
                when (result) {
                    is Result.Success -> {
                        playbackMutableState.update {
                            it.copy(isLoading = false, accessState = AlbumAccessState.Denied(accessState = result.value))
                        }
                    }
                    is Result.Failure -> {
                        // Failures returned as a Result and errors thrown from the use case both
                        // go through handleError into the same failure field, with loading
                        // switched off.
                        handleError(result.throwable) {
                            playbackMutableState.update { state ->
                                state.copy(
                                    isLoading = false,
                                    failure = toErrorUiState(it)
                                )
                            }
                        }
                    }
                }
            }
            onError {
                handleError(it) {
                    playbackMutableState.update { state ->
                        state.copy(
                            isLoading = false,
                            failure = toErrorUiState(it)
                        )
                    }
                }
            }
        }
    }
}
