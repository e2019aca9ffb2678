/*
 * Holds Compose-observable state for a WebView: the content to load, load progress, title, URL,
 * favicon, collected errors and the WebView instance itself. Readers recompose when these change,
 * but savedState is a plain field and changing it triggers no recomposition.
 */
package commonui.component

import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebView
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.google.accompanist.web.WebContent
import com.google.accompanist.web.WebViewError

@Stable
class WebViewState(
    webContent: WebContent,
) {
    var title: String? by mutableStateOf(null)
    var webContent by mutableStateOf(webContent)
    var loadState: LoadState by mutableStateOf(LoadState.Initializing)
    /**
     * Derived on each read, so it is true only while loadState is Finished.
     */
    val isLoaded get() = loadState is LoadState.Finished
    var url: String? by mutableStateOf(null)
    var favicon: Bitmap? by mutableStateOf(null)
    /**
     * Errors accumulate here in arrival order.
     */
    val events: SnapshotStateList<WebViewError> = mutableStateListOf()
    var savedState: Bundle? = null
    var webView: WebView? by mutableStateOf(null)
}
