/*
 * Parcelable outcomes that the activity returns under "identificationResult": a session on
 * success, or a token-expired marker.
 */
package co.evlera.account.ui.webview

import android.os.Parcelable
import co.evlera.account.external.model.IdentificationSession
import kotlinx.parcelize.Parcelize

sealed class WebViewResult(): Parcelable {

    @Parcelize
    data class SessionResult(val identificationSession: IdentificationSession) : WebViewResult()

    @Parcelize
    object TokenExpired : WebViewResult()

}
