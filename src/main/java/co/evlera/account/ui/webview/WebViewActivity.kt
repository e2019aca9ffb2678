/*
 * Hosts a WebView that loads a caller-supplied URL and reports the outcome through the activity
 * result. newInstance packs the URL, title and back-button flag into the intent. onCreate reads
 * them, sets up the title bar and web view, then either loads the page or finishes with result
 * code 1000 when the URL is invalid. Page callbacks arrive through WebViewListener, and session
 * and token-expiry events go to the view model, whose results are turned into setResult calls.
 * Back and close actions go through goBack and closeWebView.
 */
package co.evlera.account.ui.webview

import co.evlera.account.R
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import co.evlera.account.databinding.WaWebviewBinding
import co.evlera.account.extension.repeatOnStarted
import co.evlera.account.extension.setOnClick
import co.evlera.account.extension.setStatusBarAndKeyboardPadding
import co.evlera.account.extension.showToast
import co.evlera.account.ui.base.BaseActivity
import co.evlera.account.ui.widget.AccountToast
import co.evlera.account.ui.widget.TitleBarView
import co.evlera.account.util.Logx
import java.net.MalformedURLException

internal class WebViewActivity : BaseActivity(), WebViewListener {

    companion object {
        const val KEY_URL = "url"
        const val KEY_TITLE = "title"
        const val KEY_SHOW_BACK_BUTTON = "showBackButton"

        /**
         * Builds the launch intent whose extras onCreate reads back. Unless the caller gives them,
         * the title is blank and the back button is hidden.
         */
        @JvmStatic
        fun newInstance(
            context: Context,
            title: String = "",
            showBackButton: Boolean = false,
            url: String
        ): Intent {
            return Intent(context, WebViewActivity::class.java).apply {
                putExtra(KEY_URL, url)
                putExtra(KEY_TITLE, title)
                putExtra(KEY_SHOW_BACK_BUTTON, showBackButton)
            }
        }
    }

    private lateinit var viewBinding: WaWebviewBinding
    /**
     * Holds the session or token-expired outcome; onCreate collects its result flow.
     */
    private val viewModel by viewModels<WebViewViewModel>()

    /**
     * Enabled from creation, so once onCreate registers it, system back always goes through goBack
     * instead of finishing directly.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            goBack()
        }
    }

    /**
     * Records the outcome without finishing. Each call replaces the previous result, so the last
     * one set before the activity finishes is what the caller receives. Both cases use the same
     * extra key and differ only in result code.
     */
    private fun setResultFor(result: WebViewResult) {
        when (result) {
            is WebViewResult.SessionResult -> {
                setResult(
                    RESULT_OK, Intent().apply {
                        putExtra("identificationResult", result)
                    }
                )
            }
            is WebViewResult.TokenExpired -> {
                setResult(
                    RESULT_CANCELED, Intent().apply {
                        putExtra("identificationResult", result)
                    }
                )
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(listener: WebViewListener) {
        with(viewBinding.webView) {
            settings.javaScriptEnabled = true

            // EvleraAccount 웹뷰에서 App과 통신을 하기 위해 webkit 등록
            addJavascriptInterface(WaWebViewBridge(listener), "webkit")

            // 줌 안되도록 막기
            settings.setSupportZoom(false)

            // 롱 클릭 막기
            setOnLongClickListener { true }
            isLongClickable = false

            webViewClient = WaWebViewClient(listener)
            webChromeClient = WaWebChromeClient(this@WebViewActivity, listener)

            // 새창 열리도록 설정
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.domStorageEnabled = true

            // 캐시 사용 안 함
            clearCache(true)
            settings.cacheMode = WebSettings.LOAD_NO_CACHE

            settings.userAgentString = settings.userAgentString + "; "
        }
    }

    /**
     * Closes the screen when the error page is visible or there is no history, and otherwise steps
     * back one page. For example, after one in-page navigation the first back returns to the start
     * page and the second back closes.
     */
    private fun goBack() {
        if (viewBinding.errorPage.visibility == View.VISIBLE || !viewBinding.webView.canGoBack()) {
            closeWebView()
        } else {
            viewBinding.webView.goBack()
        }
    }

    /**
     * Uses the custom result code 1000 with the exception under "error"; the isFinishing check
     * avoids a second finish call.
     */
    private fun finishWithError(e: Exception) {
        setResult(1000, Intent().apply {
            putExtra("error", e)
        })
        if (!isFinishing) finish()
    }

    /**
     * The given title goes in the description slot and the main title stays null; the close button
     * is always shown.
     */
    private fun setupTitleBar(title: String?, showBackButton: Boolean) {
        viewBinding.titleBarView.set(
            /* title = */ null,
            /* description = */ title,
            /* showBackButton = */ showBackButton,
            /* showCloseButton = */ true,
            /* showDotsButton = */ false
        )

        viewBinding.titleBarView.listener = (object : TitleBarView.OnTitleBarViewListener {
            override fun onBackClick() {
                goBack()
            }

            override fun onCloseClick() {
                closeWebView()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = WaWebviewBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setStatusBarAndKeyboardPadding(viewBinding.root)

        setupTitleBar(
            title = intent.getStringExtra(KEY_TITLE),
            showBackButton = intent.getBooleanExtra(KEY_SHOW_BACK_BUTTON, false)
        )

        // Passing this activity makes it the listener for every page callback.
        setupWebView(this)

        val url = intent.getStringExtra(KEY_URL)
        // isValidUrl is false for null, so the !! below cannot fail. A null, empty or malformed
        // URL ends the screen before anything loads.
        if (URLUtil.isValidUrl(url)) {
            viewBinding.webView.visibility = View.VISIBLE
            viewBinding.webView.loadUrl(url!!)
        } else {
            Logx.e("Invalid Identification URL : $url")
            finishWithError(MalformedURLException("Invalid Identification URL"))
            // Returning here skips registering the back callback and collecting results, since the
            // activity is already finishing.
            return
        }

        // BackPressed Listener
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // Each collected result becomes the pending activity result, which reaches the caller only
        // when the activity finishes.
        repeatOnStarted {
            viewModel.result.collect { result ->
                setResultFor(result)
            }
        }
    }

    /**
     * Shown through the application context and anchored to the activity's content view.
     */
    override fun showWebToast(message: String?) {
        val parent = findViewById<View>(android.R.id.content)
        applicationContext?.showToast(
            message,
            style = AccountToast.Style.INFO,
            targetView = parent
        )
    }

    override fun onIdentificationSessionResult(sessionId: String?, sessionValue: String?) {
        // Both values must be non-blank, or the event is dropped and no result is recorded;
        // sessionValue is passed on as the status.
        if (!sessionId.isNullOrBlank() && !sessionValue.isNullOrBlank()) {
            viewModel.setIdentificationSessionResult(
                sessionId = sessionId,
                status = sessionValue
            )
        }
    }

    override fun closeWebView(message: String?) {
        // A toast appears only for a non-blank message; null or blank closes silently.
        if (!message.isNullOrBlank()) showWebToast(message)
        if (!isFinishing) finish()
    }

    override fun onTokenExpired() {
        viewModel.setTokenExpired()
    }

    /**
     * Only logs the URL; returning false lets the WebView load it itself.
     */
    override fun shouldOverrideUrlLoading(url: String?): Boolean {
        Logx.i("WEBVIEW : $url")
        return false
    }

    @SuppressLint("SetTextI18n")
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        viewBinding.closeButton.setOnClick { closeWebView() }
        viewBinding.errorPage.visibility = View.VISIBLE
        viewBinding.descriptionTextView.text = "${description ?: "ERROR CODE"} [${errorCode}]"
    }

}
