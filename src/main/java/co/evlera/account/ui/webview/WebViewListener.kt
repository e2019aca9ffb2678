/*
 * Callbacks that the JavaScript bridge and web view clients deliver to the hosting screen,
 * implemented by WebViewActivity.
 */
package co.evlera.account.ui.webview

import android.webkit.WebView

interface WebViewListener {
    fun showWebToast(message: String?)
    fun onIdentificationSessionResult(sessionId: String?, sessionValue: String?)
    fun closeWebView(message: String? = null)
    fun onTokenExpired()
    fun shouldOverrideUrlLoading(url: String?): Boolean
    fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?)
}
