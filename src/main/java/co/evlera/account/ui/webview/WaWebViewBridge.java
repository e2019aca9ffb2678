/*
 * Exposes methods to page JavaScript in a WebView through @JavascriptInterface and forwards each
 * call, with its arguments as given, to a WebViewListener.
 */
package co.evlera.account.ui.webview;

import android.webkit.JavascriptInterface;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public class WaWebViewBridge {
    @NotNull
    public final WebViewListener listener;

    public WaWebViewBridge(@NotNull WebViewListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    /**
     * On Android, page script cannot call a method without this annotation, so each bridge entry
     * needs it.
     */
    @JavascriptInterface
    public final void close(@Nullable String data) {
        this.listener.closeWebView(data);
    }

    @JavascriptInterface
    public final void onIdentificationSessionResult(@Nullable String session, @Nullable String result) {
        this.listener.onIdentificationSessionResult(session, result);
    }

    @JavascriptInterface
    public final void onTokenExpired() {
        this.listener.onTokenExpired();
    }

    @JavascriptInterface
    public final void toast(@NotNull String message) {
        // A null message from the page fails this check with an exception instead of reaching the
        // listener.
        Intrinsics.checkNotNullParameter(message, "message");
        this.listener.showWebToast(message);
    }
}
