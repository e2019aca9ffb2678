/*
 * Backs a web page screen. It copies title, url and a background resource from the saved
 * navigation arguments into a state flow, then downloads images and opens links. Both actions run
 * a use case through the base class's executeFlow on the Default dispatcher and react in builder
 * callbacks. Download outcomes, success included, are reported through showError. A preprocessed
 * link is routed by its text and the requested TargetType to popTag, pushTag or a new web page
 * destination.
 */
package settings.webpage

import age.verification.Result
import androidx.lifecycle.SavedStateHandle
import app.album.usecase.MediaSourceFetcher
import app.config.usecase.PreprocessUrlUseCase
import app.errorhandler.ErrorMessage
import app.errorhandler.ErrorMessageMapper
import app.navigation2.WebPageDestination
import app.resources.R
import app.usecase.SuspendUseCase.SuspendCallbacks.SuspendCallbacksBuilder
import app.viewmodel.BaseViewModel
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import navigation.session.BaseNavigator as ZenvarexStateManagement

@HiltViewModel
class WebPageViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    zenvarexStateManagement: ZenvarexStateManagement,
    @DispatcherQualifier(appDispatchers = DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    private val downloadPhotoUseCase: MediaSourceFetcher,
    private val preprocessUrlUseCase: PreprocessUrlUseCase
) : BaseViewModel(zenvarexStateManagement) {

    /**
     * Only this class writes the state; the screen observes the read-only uiState view.
     */
    private val mutableUiState: MutableStateFlow<FanPageUiState> = MutableStateFlow(FanPageUiState())
    val uiState: StateFlow<FanPageUiState> = mutableUiState.asStateFlow()

    init {
        val title: String = savedStateHandle["title"] ?: ""
        val url: String = savedStateHandle["url"] ?: ""
        // A missing or negative background id falls back to settings_background. For example, -1
        // yields the default, while 0 or any larger id is kept because takeIf only checks for
        // greater than -1.
        val backgroundRes: Int? = savedStateHandle["background_res"]
        mutableUiState.update {
            it.copy(
                url = url,
                title = title,
                backgroundRes = backgroundRes?.takeIf { res -> res > -1 }
                    ?: R.drawable.settings_background
            )
        }
    }

    /**
     * The url is the media fetcher's parameter, and handlePhotoResult attaches the callbacks.
     */
    fun downloadImage(url: String) {
        executeFlow(
            useCase = downloadPhotoUseCase,
            dispatcher = dispatcher,
            params = url,
            builderAction = ::handlePhotoResult
        )
    }

    private fun handlePhotoResult(builder: SuspendCallbacksBuilder<Result<Unit>>) {
        builder.run {
            // A completed fetch still carries a Result, so success and failure are told apart
            // again in handleDownloadResult. A thrown error goes to handlePreprocessError instead.
            onSuccess { handleDownloadResult(it) }
            onError(::handlePreprocessError)
        }
    }

    private fun handleDownloadResult(result: Result<Unit>) {
        when (result) {
            is Result.Success -> showError(
                ErrorMessage(
                    messageId = R.string.web_page_download_success,
                ),
            )

            is Result.Error -> {
                // The throwable and a handler that maps it through ErrorMessageMapper are both
                // handed to the base showError.
                showError(result.throwable, ::handleDownloadError)
            }
        }
    }

    private fun handleDownloadError(throwable: Throwable) {
        showError(ErrorMessageMapper.toErrorMessage(throwable))
    }

    private fun handlePreprocessError(it: Throwable) {
        showError(it, ::handlePreprocessFailure)
    }

    private fun handlePreprocessFailure(throwable: Throwable) {
        showError(ErrorMessageMapper.toErrorMessage(throwable))
    }

    /**
     * Clearing an error here calls startSession.
     */
    override fun clearError() {
        startSession()
    }

    /** The storage permission was refused for good: its switch is on the app's system page. */
    fun goToSetting() = openAppSettings()

    fun openUrl(
        url: String,
        targetType: TargetType = TargetType.EXTERNAL_BROWSER
    ) {
        // The url is preprocessed first. targetType is captured in the lambda so the result
        // handler can route the processed link.
        executeFlow(
            useCase = preprocessUrlUseCase,
            dispatcher = dispatcher,
            params = url,
            builderAction = {
                handleUrlPreprocessResult(targetType, this)
            }
        )
    }

    private fun handleUrlPreprocessResult(
        targetType: TargetType,
        builder: SuspendCallbacksBuilder<String>
    ) {
        builder.onSuccess { preprocessedUrl ->
            openPreprocessedUrl(targetType, preprocessedUrl)
        }
    }

    private fun openPreprocessedUrl(
        targetType: TargetType,
        preprocessedUrl: String
    ) {
        if (preprocessedUrl.contains("onelink.me") || targetType == TargetType.EXTERNAL_BROWSER) {
            popTag(preprocessedUrl)
        } else if (targetType == TargetType.DEEPLINK) {
            if (preprocessedUrl.startsWith("zenvarex")) pushTag(preprocessedUrl) else popTag(preprocessedUrl)
        } else {
            // Remaining target types open another web page destination that keeps the current
            // background resource.
            tryNavigateTo(
                route = WebPageDestination.buildRoute(
                    urlParam = preprocessedUrl,
                    backgroundRes = uiState.value.backgroundRes
                ),
            )
        }
    }
}
