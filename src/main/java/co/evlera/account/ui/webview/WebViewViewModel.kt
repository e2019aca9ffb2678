/*
 * Turns results reported from a web page into events for an observer: a session id and status
 * string become an identification session result, and a separate call signals an expired token.
 * Each call launches its own coroutine in viewModelScope and emits into a private mutable event
 * flow that is exposed read-only as result.
 */
package co.evlera.account.ui.webview

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.evlera.account.external.model.IdentificationSession
import co.evlera.account.external.model.IdentificationSessionStatus
import co.evlera.account.util.EventFlow
import co.evlera.account.util.MutableEventFlow
import co.evlera.account.util.asEventFlow
import kotlinx.coroutines.launch

class WebViewViewModel : ViewModel() {

    private val mutableResult = MutableEventFlow<WebViewResult>()
    val result: EventFlow<WebViewResult> = mutableResult.asEventFlow()

    /**
     * The status string must exactly match an IdentificationSessionStatus constant name, including
     * case, because valueOf accepts nothing else.
     */
    fun setIdentificationSessionResult(sessionId: String, status: String) {
        viewModelScope.launch {
            // An unknown status is logged and no result is emitted
            val identificationSessionStatus = try {
                IdentificationSessionStatus.valueOf(status)
            } catch (e: Exception) {
                Log.d("Exception", e.toString())
                // This returns only from the launched coroutine, so the caller gets no error back.
                return@launch
            }
            val session = IdentificationSession(sessionId, identificationSessionStatus)
            mutableResult.emit(WebViewResult.SessionResult(session))
        }
    }

    /**
     * The emitted result carries no payload.
     */
    fun setTokenExpired() {
        viewModelScope.launch {
            mutableResult.emit(WebViewResult.TokenExpired)
        }
    }
}
