/*
 * Turns a playback id into a player source through the album URL use case and exposes the result
 * as a VideoUiState flow. loadVideo runs the use case on the injected Default dispatcher. Its
 * callbacks go to setLoading, handleResult or handleFailure, and each of these rewrites the one
 * mutable state with copy, so fields it does not name keep their values. Once a source is stored,
 * the screen keeps it.
 */
package album.media

import age.verification.Result
import androidx.compose.runtime.Stable
import app.album.usecase.GetAlbumUrlUseCase
import app.errorhandler.ErrorMessage
import app.errorhandler.ErrorMessageMapper
import app.pip.PlayerSource
import app.viewmodel.BaseViewModel
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import navigation.session.BaseNavigator
import javax.inject.Inject

@HiltViewModel
@Stable
class VideoViewModel @Inject constructor(
    zenvarexStateManagement: BaseNavigator,
    @DispatcherQualifier(appDispatchers = DispatcherType.Default)
    private val dispatcher: CoroutineDispatcher,
    private val getVideoPlaybackUseCase: GetAlbumUrlUseCase,
) : BaseViewModel(zenvarexStateManagement) {

    /**
     * Starts with isLoading true, so the screen shows progress before loadVideo is first called.
     */
    private val mutableUiState: MutableStateFlow<VideoUiState> =
        MutableStateFlow(VideoUiState(isLoading = true))
    val uiState: StateFlow<VideoUiState> = mutableUiState.asStateFlow()

    fun loadVideo(playbackId: String) {
        // The id is not compared, so once a source exists a later call with the same or another id
        // starts no request.
        if (uiState.value.pPlayerSource == null) {
            getVideoPlaybackUseCase.execute(
                dispatcher = dispatcher,
                arg = playbackId
            ) {
                autoDispose = true

                onStart { setLoading() }
                onSuccess { handleResult(it) }
                onError { handleFailure(it) }
            }
        }
    }

    private fun setLoading() {
        // Clears any earlier error, so a retry does not keep showing the old message while
        // loading.
        mutableUiState.update { it.copy(isLoading = true, errorMessage = ErrorMessage.Empty) }
    }

    private fun handleResult(result: Result<*>) {
        when (result) {
            is Result.Success -> mutableUiState.update {
                // The success value is cast to String, and any other type throws
                // ClassCastException inside this callback.
                it.copy(
                    isLoading = false,
                    pPlayerSource = PlayerSource.Text(playInfo = result.value as String)
                )
            }

            is Result.Error -> showError(result.exception) { showErrorState(it) }
        }
    }

    private fun showErrorState(ex: Throwable) {
        mutableUiState.update {
            it.copy(isLoading = false, errorMessage = ErrorMessageMapper.toErrorMessage(ex))
        }
    }

    private fun handleFailure(ex: Throwable) {
        // The lambda's showError(it) resolves to the private one-argument overload below, which
        // maps the exception into errorMessage.
        showError(ex) { showError(it) }
    }

    private fun showError(ex: Throwable) {
        mutableUiState.update {
            it.copy(isLoading = false, errorMessage = ErrorMessageMapper.toErrorMessage(ex))
        }
    }
}
