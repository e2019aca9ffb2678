package co.evlera.account.ui.scene.main.webview

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.evlera.account.core.WANavigator
import co.evlera.account.core.di.WAInjector
import co.evlera.account.external.model.IdentificationSession
import co.evlera.account.external.model.IdentificationSessionStatus
import co.evlera.account.ui.scene.main.WARoute
import co.evlera.account.util.EventFlow
import co.evlera.account.util.MutableEventFlow
import co.evlera.account.util.asEventFlow
import kotlinx.coroutines.launch

/**
 * Web View용 ViewModel입니다.
 *
 */
internal class WAWebViewViewModel(
    savedStateHandle: SavedStateHandle,
    private val navigator: WANavigator = WAInjector.provideNavigator()
) : ViewModel() {

    private val resultFlow: MutableEventFlow<WebViewResult> = MutableEventFlow()

    /**
     * Web View에서 발생한 세션 인증 결과에 대해 도메인 모델로 변환된 결과가 전달되는 플로우입니다.
     *
     */
    val result: EventFlow<WebViewResult> = resultFlow.asEventFlow()

    /** Web view title */
    val title: String
    /** Web view url */
    val url: String

    init {
        val route = WARoute.WebView.from(savedStateHandle)
        title = route.title
        url = route.url
    }

    /**
     * back event 처리
     *
     */
    fun onClose() = navigator.onBack()

    /**
     * 세션 인증 결과에 대한 콜백입니다.
     *
     * @param sessionId 인증 결과 값으로 전달된 세션 아이디
     * @param status 인증 결과 값으로 전달된 상태
     */
    fun setIdentificationSessionResult(sessionId: String, status: String) {
        // Emitting inside viewModelScope lets the web view callback stay non-suspending. Pending
        // launches are cancelled once the ViewModel is cleared.
        viewModelScope.launch {
            // valueOf needs the exact, case-sensitive constant name. An unknown status is only
            // logged and nothing is emitted, so collectors of result never hear about that
            // callback.
            val sessionStatus = try {
                IdentificationSessionStatus.valueOf(status)
            } catch (e: Exception) {
                Log.d("Exception", e.toString())
                return@launch
            }
            val session = IdentificationSession(sessionId, sessionStatus)
            resultFlow.emit(WebViewResult.SessionResult(session))
        }
    }

    /**
     * 토큰 만료에 대한 콜백입니다.
     */
    fun setTokenExpired() {
        viewModelScope.launch {
            resultFlow.emit(WebViewResult.TokenExpired)
        }
    }
}
