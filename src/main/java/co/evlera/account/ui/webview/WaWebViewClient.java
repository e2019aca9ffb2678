/*
 * WebViewClient that hands load failures and navigation decisions to a WebViewListener. Main-frame
 * errors with codes -15 through -1 reach the listener with code, description and URL; every other
 * error, and any call missing its request or error, falls back to the default WebViewClient
 * behavior.
 */
package co.evlera.account.ui.webview;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public class WaWebViewClient extends WebViewClient {

    @NotNull
    public final WebViewListener listener;

    public WaWebViewClient(@NotNull WebViewListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    @Override
    public void onReceivedError(@Nullable WebView view, @Nullable WebResourceRequest request, @Nullable WebResourceError error) {
        // Subresource failures such as images or scripts are not reported; only failures of the
        // top-level page load are.
        if (request == null || error == null || !request.isForMainFrame()) {
            super.onReceivedError(view, request, error);
            return;
        }
        switch (error.getErrorCode()) {
            case -15:
            case -14:
            case -13:
            case -12:
            case -11:
            case -10:
            case -9:
            case -8:
            case -7:
            case -6:
            case -5:
            case -4:
            case -3:
            case -2:
            case -1:
                // Description and URL are converted to plain strings, so the listener never sees
                // WebResource types.
                this.listener.onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                return;
            default:
                super.onReceivedError(view, request, error);
                return;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(@Nullable WebView view, @Nullable WebResourceRequest request) {
        // A null request yields the literal string "null" rather than null, because String.valueOf
        // receives a null Uri object. The listener's boolean is returned unchanged, and true stops
        // the WebView from loading the URL itself.
        String url = String.valueOf(request != null ? request.getUrl() : null);
        return this.listener.shouldOverrideUrlLoading(url);
    }
}
