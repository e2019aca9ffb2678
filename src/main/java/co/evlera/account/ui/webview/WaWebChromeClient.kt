/*
 * Shows JavaScript alert and confirm calls from a WebView as native SimpleDialog popups, and
 * passes window-close requests to the WebViewListener. Both handlers and the close callback share
 * one dialog field, so a new popup or a close first dismisses any dialog already open. Each
 * JsResult is settled by a dialog button, or at once when there is no view or the message is
 * blank.
 */
package co.evlera.account.ui.webview

import android.app.Activity
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import co.evlera.account.R
import co.evlera.account.ui.widget.simpledialog.SimpleDialog
import co.evlera.account.ui.widget.simpledialog.extra.Builder

internal class WaWebChromeClient(
    private val activity: Activity,
    private val listener: WebViewListener
) : WebChromeClient() {

    private var dialog: SimpleDialog? = null

    override fun onCloseWindow(window: WebView?) {
        super.onCloseWindow(window)
        dialog?.dismiss()
        listener.closeWebView()
    }

    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        return if (view != null && !message.isNullOrBlank()) {
            // A finishing or destroyed activity cannot host a dialog, so the call is reported as
            // handled without one.
            if (activity.isFinishing || activity.isDestroyed) return true
            dialog?.dismiss()
            dialog = SimpleDialog(
                Builder(activity)
                    .setTitle(null)
                    .setContent(message)
                    .setBtnConfirmText(view.context.getString(R.string.wa_button_ok))
                    .onConfirm {
                        result?.confirm()
                    }
                    .setCancelable(false)
            )
            dialog?.show()
            // Returns true only if the dialog actually appeared; false lets WebView fall back to
            // its own handling.
            dialog?.isShowing ?: false
        } else {
            result?.confirm()
            true
        }
    }

    override fun onJsConfirm(
        view: WebView?, url: String?, message: String?, result: JsResult?
    ): Boolean {
        return if (view != null && !message.isNullOrBlank()) {
            if (activity.isFinishing || activity.isDestroyed) return true
            dialog?.dismiss()
            dialog = SimpleDialog(
                Builder(activity)
                    .setTitle(null)
                    .setContent(message)
                    .setBtnConfirmText(view.context.getString(R.string.wa_button_ok))
                    .onConfirm {
                        result?.confirm()
                    }
                    .setBtnCancelText(view.context.getString(R.string.wa_button_cancel))
                    .onCancel {
                        result?.cancel()
                    }
                    .setCancelable(false)
            )
            dialog?.show()
            dialog?.isShowing ?: false
        } else {
            // With no view or a blank message, the confirm is answered as cancelled, so the page's
            // confirm() returns false.
            result?.cancel()
            true
        }
    }
}
