/*
 * Holds the state for a page that shows a promotion image and downloads a photo from a URL. The
 * image URL is read from saved state at construction. downloadImage runs DownloadPhotoUseCase on
 * the Default dispatcher through the inherited execute, and every outcome lands in the single
 * userMessage field of DownloadPhotoUiState. clearError empties that field again, and navigateBack
 * hands off to the injected AppNavigator.
 */
package co.evlera.zenvarex.feature.fanpage.page

import androidx.lifecycle.SavedStateHandle
import base.BaseViewModel
import base.ErrorUiState
import coroutine.AppDispatchers
import coroutine.DispatcherType
import dagger.hilt.android.lifecycle.HiltViewModel
import fanpage.DownloadPhotoUiState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import message.AppMessage
import navigation.AppNavigator
import result.Result
import usecase.DownloadPhotoUseCase
import javax.inject.Inject

@HiltViewModel
class FanPageViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @AppDispatchers(DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    private val appNavigator: AppNavigator,
    private val downloadPhotoUseCase: DownloadPhotoUseCase,
) : BaseViewModel(appNavigator) {

    private val downloadPhotoMutableState = MutableStateFlow(DownloadPhotoUiState())
    val downloadPhotoState = downloadPhotoMutableState.asStateFlow()

    init {
        // If the promotion_url entry is missing or null, promotionImageUrl keeps its
        // DownloadPhotoUiState default.
        savedStateHandle.get<String>("promotion_url")?.let {
            downloadPhotoMutableState.update { state ->
                state.copy(promotionImageUrl = it)
            }
        }
    }

    fun downloadImage(url: String) {
        // There is no guard or loading flag here, so each call starts another download.
        execute(downloadPhotoUseCase, dispatcher, url) {
            onResult {
                when (it) {
                    is Result.Success -> {
                        downloadPhotoMutableState.update {
                            // This it is the current state, shadowing the Result; success is
                            // reported through the same ErrorUiState field that carries failures.
                            it.copy(userMessage = ErrorUiState(AppMessage.Type.DOWNLOAD_SUCCESS))
                        }
                    }
                    is Result.Failure -> {
                        // Failed results and thrown errors both end up as a userMessage built by
                        // toErrorUiState inside handleError.
                        handleError(it.throwable) {
                            downloadPhotoMutableState.update { state ->
                                state.copy(
                                    userMessage = toErrorUiState(it)
                                )
                            }
                        }
                    }
                }
            }
            onError {
                handleError(it) {
                    downloadPhotoMutableState.update { state ->
                        state.copy(
                            userMessage = toErrorUiState(it)
                        )
                    }
                }
            }
        }
    }

    fun clearError() {
        downloadPhotoMutableState.update {
            it.copy(userMessage = ErrorUiState.empty())
        }
    }

    fun navigateBack() {
        appNavigator.navigateBack()
    }
}
