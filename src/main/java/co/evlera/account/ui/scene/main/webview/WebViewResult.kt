package co.evlera.account.ui.scene.main.webview

import android.os.Parcel
import android.os.Parcelable
import co.evlera.account.external.model.IdentificationSession
import kotlinx.parcelize.Parcelize

/**
 * 웹뷰 수행 결과입니다.
 *
 */
sealed class WebViewResult : Parcelable {

    /** 세션 인증을 수행한 경우의 결과 */
    @Parcelize
    data class SessionResult(val identificationSession: IdentificationSession) : WebViewResult()

    /** 토큰 만료의 경우의 결과 */
    @Parcelize object TokenExpired : WebViewResult()
}
