package chat.media

import kotlinx.coroutines.CoroutineDispatcher
import app.errorhandler.ErrorMessage
import app.errorhandler.ErrorMessageMapper
import app.message.usecase.GetChannelPlaybackUseCase
import app.pip.PlayerSource
import age.verification.Result
import navigation.session.BaseNavigator
import app.viewmodel.BaseViewModel
import app.usecase.SuspendUseCase
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import androidx.compose.runtime.Stable
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * ViewModel responsible for loading the playback URI of a chat video.
 *
 * This ViewModel orchestrates the playback flow by invoking the
 * [GetChannelPlaybackUseCase] and exposing the
 * resulting playback URI through a reactive UI state.
 *
 * The playback flow is triggered explicitly via [requestPlayback],
 * ensuring that playback is resolved only when required and that
 * all loading, success and error states are handled through
 * [VideoUiState].
 *
 * @param dispatcher Dispatcher used for executing the playback use case flow.
 * @param getChatVideoPlaybackUseCase Use case responsible for resolving the playback URI.
 * @param zenvarexStateManagement State manager passed to the base view model.
 */
@HiltViewModel
@Stable
class ChatVideoViewModel
@Inject constructor(
	zenvarexStateManagement: BaseNavigator,
	@DispatcherQualifier(appDispatchers = DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
	private val getChatVideoPlaybackUseCase: GetChannelPlaybackUseCase,
) : BaseViewModel(zenvarexStateManagement) {

	// Starts in loading, so the UI shows progress before requestPlayback runs.
	private val mutableUiState = MutableStateFlow(
		VideoUiState(isLoading = true),
	)

	/**
	 * Exposes the UI state related to video playback.
	 *
	 * The state emits loading, success and error events through
	 * [VideoUiState].
	 */
	val uiState: StateFlow<VideoUiState> = mutableUiState.asStateFlow()

	/**
	 * Requests playback resolution for the given channel message.
	 *
	 * This function executes the playback use case using a Flow-based
	 * execution model.
	 * The request is skipped once a player source is already available,
	 * avoiding duplicate executions when the Composable recomposes.
	 *
	 * @param channelId Identifier of the channel that owns the message.
	 * @param playbackId Identifier of the video message used to resolve playback.
	 */
	fun requestPlayback(channelId: String, playbackId: String) {
		// Once a source is set, later calls, such as those from recomposition, do nothing. An
		// error leaves playerSource null, so a later call runs the use case again.
		if (uiState.value.pPlayerSource == null) {
			executeFlow(
				useCase = getChatVideoPlaybackUseCase,
				dispatcher = dispatcher,
				params = GetChannelPlaybackUseCase.Params(
					channelId = channelId,
					playbackId = playbackId,
				),
			) { startPlayback(this) }
		}
	}

	/**
	 * Starts playback resolution using the provided execution builder.
	 *
	 * This method wires the use case lifecycle callbacks to the ViewModel
	 * state, ensuring proper handling of loading, success and error states.
	 * It is invoked internally by [requestPlayback].
	 *
	 * @param builder Execution builder used to configure Flow callbacks.
	 */
	private fun startPlayback(
		builder: SuspendUseCase.SuspendCallbacks.SuspendCallbacksBuilder<Result<String>>,
	) {
		builder.autoDispose = true
		builder.setOnStart {
			// Each start returns to loading and clears any earlier error message, so a retry does
			// not keep showing the previous failure.
			cancelPlayback()
		}
		builder.setOnNext { result ->
			handleResult(result)
		}
		builder.setOnError { ex ->
			handleException(ex)
		}
	}

	/**
	 * Puts the UI state into loading with an empty error message.
	 *
	 * It is invoked when the Flow starts.
	 */
	private fun cancelPlayback() {
		mutableUiState.update { state ->
			state.copy(
				isLoading = true,
				errorMessage = ErrorMessage.Empty,
			)
		}
	}

	/**
	 * Handles the result emitted by the playback use case.
	 * Successful results expose a playable URI to the UI.
	 * Error results display an error message to the user.
	 *
	 * @param result Result returned by the playback use case.
	 */
	private fun handleResult(result: Result<String>) {
		when (result) {
			is Result.Success -> {
				// The success value is cast to String, and a non-String value throws here.
				// errorMessage is left as the start step cleared it.
				mutableUiState.update { state ->
					state.copy(
						pPlayerSource = PlayerSource.Text(playInfo = result.value),
						isLoading = false,
					)
				}
			}

			is Result.Error -> {
				// An error Result is a normal emission, not a Flow failure. The lambda passes the
				// Throwable on to the one-argument showError below.
				showError(result.throwable) { ex ->
					showError(ex)
				}
			}
		}
	}

	/**
	 * Updates the UI state to display an error message.
	 * This function is used when the playback use case emits an error result.
	 *
	 * @param ex Throwable received from the failing result.
	 */
	private fun showError(ex: Throwable) {
		// playerSource is kept unchanged, so the guard in requestPlayback still allows a retry.
		mutableUiState.update {
			it.copy(
				isLoading = false,
				errorMessage = ErrorMessageMapper.toErrorMessage(ex),
			)
		}
	}


	/**
	 * Handles exceptions thrown during playback resolution.
	 *
	 * @param e Exception thrown by the Flow.
	 */
	private fun handleException(e: Throwable) {
		// Exceptions thrown by the Flow take the same two-argument showError path, with
		// showErrorFallback as the lambda.
		showError(e) { ex ->
			showErrorFallback(ex = ex)
		}
	}

	/**
	 * Displays an error message when the playback flow fails with an exception.
	 * This method stops the loading state and maps the given exception
	 * into a user-facing error message.
	 *
	 * @param ex Throwable that caused the error, used to build the message.
	 */
	private fun showErrorFallback(ex: Throwable) {
		// This sets the same state as the one-argument showError: loading ends and the mapped
		// message is shown.
		mutableUiState.update {
			it.copy(
				isLoading = false,
				errorMessage = ErrorMessageMapper.toErrorMessage(ex),
			)
		}
	}
}
