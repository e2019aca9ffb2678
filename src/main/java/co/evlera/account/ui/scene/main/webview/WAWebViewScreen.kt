/*
 * Shows a full-screen page with a title bar and close button, loading the view model's url into an
 * embedded Android WebView. The view model is resolved from the current store owner and supplies
 * the title, the url and the close handler. The AndroidView factory builds and configures the
 * WebView once and starts loading the url, and the update block then calls loadUrl again with the
 * current url.
 */
package co.evlera.account.ui.scene.main.webview

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel

import co.evlera.account.ui.scene.main.localNavController as LocalNavController
import co.evlera.account.ui.scene.main.WAViewModelFactory
import co.evlera.account.wds.WDS
import co.evlera.account.wds.ui.WDSNavigationBar

/**
 * The lint check on enabling JavaScript is suppressed because the settings below turn JavaScript
 * on.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
internal fun WAWebViewScreen(
    model: WAWebViewViewModel = run {
        // Resolve the store owner once per nav controller and build the view model from it
        val viewModelStoreOwner = LocalViewModelStoreOwner.current
        val navController = LocalNavController.current
        // Keyed on navController, so the owner is fetched again only when the nav controller
        // changes; requireNotNull throws IllegalArgumentException when no store owner is provided.
        val owner = remember(null, null, navController) { requireNotNull(viewModelStoreOwner) }
        viewModel(viewModelStoreOwner = owner, factory = WAViewModelFactory)
    }
) {
    val title = model.title
    val url = model.url

    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(WDS.color.surfaceDefault)
            .windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            WDSNavigationBar.TitleCloseAppBar(
                title = title,
                onClickCloseRight = model::onClose
            )
        },
        containerColor = WDS.color.surfaceDefault,
        content = { paddingValue ->
            AndroidView(
                modifier = Modifier.padding(paddingValue)
                    .fillMaxSize()
                    .imePadding(),
                factory = { context ->
                    WebView(context).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        this.settings.run {
                            javaScriptEnabled = true
                            setSupportZoom(false)
                            javaScriptCanOpenWindowsAutomatically = true
                            domStorageEnabled = true
                            // Together with useWideViewPort, pages honour their viewport width and
                            // start zoomed out to fit the screen.
                            loadWithOverviewMode = true
                            useWideViewPort = true
                            // Pages are always fetched from the network and the cache is ignored;
                            // clearCache(true) below also empties the cache, including disk files.
                            cacheMode = WebSettings.LOAD_NO_CACHE
                            // Appends a semicolon and a space to the WebView's default user agent.
                            userAgentString = "$userAgentString; "
                        }
                        setOnLongClickListener {
                            true // consume the long click so it is blocked
                        }
                        isLongClickable = false
                        // An empty client keeps link navigation inside this WebView instead of
                        // handing it to an external app.
                        webViewClient = object : WebViewClient() {}
                        clearCache(true)
                        // Compose runs the update block after this factory returns and again on
                        // recompositions, and each time it calls loadUrl with the current url.
                        loadUrl(url)
                    }
                },
                update = { webView ->
                    webView.loadUrl(url)
                }
            )
        }
    )
}
