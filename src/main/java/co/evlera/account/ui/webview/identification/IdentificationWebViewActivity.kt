/*
 * Runs an identification flow inside a WebView and returns its outcome to the caller as an
 * activity result. The launching Intent carries either a session id, which reopens that session,
 * or a category, a content string and a terms list, which start a new one. Both paths go through
 * the view model, whose sessionUrl flow then shows the WebView and loads the URL. Page callbacks
 * arrive through the WebViewListener methods, which store any reported session on the view model
 * so that closeWebView can return it with RESULT_OK. Failures finish the activity with result code
 * 1000 and the exception in the "error" extra.
 */
package co.evlera.account.ui.webview.identification

import co.evlera.account.R
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import co.evlera.account.databinding.WaWebviewBinding
import co.evlera.account.extension.dataStore
import co.evlera.account.extension.repeatOnStarted
import co.evlera.account.extension.setOnClick
import co.evlera.account.extension.setStatusBarAndKeyboardPadding
import co.evlera.account.extension.showToast
import co.evlera.account.external.model.IdentificationCategory
import co.evlera.account.external.model.IdentificationSession
import co.evlera.account.external.model.IdentificationSessionStatus
import co.evlera.account.external.model.TermsCodeAndVersion
import androidx.activity.OnBackPressedCallback
import co.evlera.account.repository.local.LocalRepositoryImpl
import co.evlera.account.repository.remote.UserRepositoryImpl
import co.evlera.account.ui.base.BaseActivity
import co.evlera.account.ui.scene.main.Event
import co.evlera.account.ui.webview.WaWebChromeClient
import co.evlera.account.ui.webview.WaWebViewBridge
import co.evlera.account.ui.webview.WaWebViewClient
import co.evlera.account.ui.webview.WebViewListener
import co.evlera.account.ui.widget.AccountToast
import co.evlera.account.ui.widget.TitleBarView
import co.evlera.account.util.Logx
import java.net.MalformedURLException

/**
 * Dedicated identification web view.
 */
class IdentificationWebViewActivity : BaseActivity(), WebViewListener {

    /**
     * Assigned in initViewModel during onCreate, before the back callback is registered.
     * closeWebView reads it, so that method must not run before then.
     */
    internal lateinit var viewModel: IdentificationWebViewViewModel
    private lateinit var viewBinding: WaWebviewBinding

    /**
     * These keys are shared by the newInstance builders and by the readers in initViewModel and
     * startIdentificationFromIntent.
     */
    companion object {
        const val CATEGORY_EXTRA = "identificationCategory"
        const val CONTENT_EXTRA = "identificationContent"
        const val TERMS_LIST_EXTRA = "identificationTermsList"
        const val SESSION_ID_EXTRA = "identificationSessionId"

        /**
         * Starts a new session. All three extras are required: if any one is missing,
         * startIdentificationFromIntent finishes the activity with an error.
         */
        @JvmStatic
        @Suppress("unused")
        fun newInstance(context: Context, category: IdentificationCategory, content: String, termsList: ArrayList<TermsCodeAndVersion>): Intent {
            return Intent(context, IdentificationWebViewActivity::class.java)
                .putExtra(CATEGORY_EXTRA, category)
                .putExtra(CONTENT_EXTRA, content)
                .putParcelableArrayListExtra(TERMS_LIST_EXTRA, termsList)
        }

        /**
         * Reopens an existing session. A blank id falls back to the new-session extras, which this
         * intent lacks, so the activity finishes with an error.
         */
        @JvmStatic
        @Suppress("unused")
        fun newInstance(context: Context, sessionId: String): Intent {
            return Intent(context, IdentificationWebViewActivity::class.java)
                .putExtra(SESSION_ID_EXTRA, sessionId)
        }
    }

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // While the error page is shown, or when there is no web history, back closes the
            // activity with the current session result. Otherwise it navigates back inside the
            // page.
            if (viewBinding.errorPage.isVisible || !viewBinding.webView.canGoBack()) {
                closeWebView(null)
            } else {
                viewBinding.webView.goBack()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = WaWebviewBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            setStatusBarAndKeyboardPadding(it.root)
        }

        setupTitleBar()
        viewBinding.webView.run {
            // The WebView stays hidden until the view model emits a valid session URL.
            isVisible = false
            setupWebView(this@IdentificationWebViewActivity)
        }
        initViewModel()
        // Registered with this activity as lifecycle owner, so back presses reach it only while
        // the activity is in a suitable lifecycle state.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    private fun onWebViewLongClick(@Suppress("UNUSED_PARAMETER") view: View?): Boolean {
        // Returning true consumes the long press, so no default long-press action reaches the
        // page.
        return true
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun WebView.setupWebView(listener: WebViewListener) {
        this.settings.javaScriptEnabled = true
        // Page JavaScript calls this bridge under the name "webkit". The calls reach this activity
        // through listener methods such as closeWebView and onIdentificationSessionResult.
        this.addJavascriptInterface(WaWebViewBridge(listener), "webkit")
        this.settings.setSupportZoom(false)
        this.setOnLongClickListener(::onWebViewLongClick)
        this.isLongClickable = false
        this.webViewClient = WaWebViewClient(listener)
        this.webChromeClient = WaWebChromeClient(this@IdentificationWebViewActivity, listener)
        this.settings.javaScriptCanOpenWindowsAutomatically = true
        this.settings.domStorageEnabled = true
        // The cache is cleared and caching is disabled, so each load fetches the page from the
        // network.
        this.clearCache(true)
        this.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        this.settings.userAgentString = "${this.settings.userAgentString}; "
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        viewBinding.closeButton.setOnClick {
            closeWebView(null)
        }
        viewBinding.errorPage.isVisible = true
        // With a null description and error code -2, the text reads "ERROR CODE [-2]". The close
        // button is wired only once an error occurs.
        viewBinding.descriptionTextView.text = "${description ?: "ERROR CODE"} [$errorCode]"
    }

    override fun shouldOverrideUrlLoading(url: String?): Boolean {
        Logx.i("WEBVIEW : $url")
        // Returning false lets the WebView load every URL itself; the URL is only logged.
        return false
    }

    override fun onTokenExpired() {
    }

    override fun closeWebView(message: String?) {
        if (!message.isNullOrBlank()) {
            showWebToast(message)
        }

        // The result is RESULT_OK even when sessionResult is null, meaning the page never reported
        // a valid session, so the caller must check the extra.
        setResult(Activity.RESULT_OK, Intent().putExtra("identificationSession", viewModel.sessionResult))
        if (!isFinishing) finish()
    }

    override fun showWebToast(text: String?) {
        val contentView = findViewById<View>(android.R.id.content)
        applicationContext?.showToast(text, style = AccountToast.Style.INFO, targetView = contentView)
    }

    override fun onIdentificationSessionResult(sessionId: String?, status: String?) {
        // A null id or status, or a status that matches no IdentificationSessionStatus constant
        // name exactly, stores null. A later invalid report therefore overwrites an earlier valid
        // one.
        viewModel.sessionResult = try {
            IdentificationSession(sessionId!!, IdentificationSessionStatus.valueOf(status!!))
        } catch (e: Exception) {
            null
        }
    }

    @Suppress("DEPRECATION")
    private fun startIdentificationFromIntent() {
        try {
            val content = intent.getStringExtra(CONTENT_EXTRA) ?: throw IllegalArgumentException()
            // API 33 and above use the typed getters. Older versions use the deprecated untyped
            // ones, which is why the method carries the deprecation suppression.
            val category = (if (Build.VERSION.SDK_INT >= 33) {
                intent.getSerializableExtra(CATEGORY_EXTRA, IdentificationCategory::class.java)
            } else {
                intent.getSerializableExtra(CATEGORY_EXTRA) as? IdentificationCategory
            }) ?: throw IllegalArgumentException()
            val termsList = (if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableArrayListExtra(TERMS_LIST_EXTRA, TermsCodeAndVersion::class.java)
            } else {
                intent.getParcelableArrayListExtra<TermsCodeAndVersion>(TERMS_LIST_EXTRA)
            }) ?: throw IllegalArgumentException()
            viewModel.identificationSession(category, content, termsList)
        } catch (e: Exception) {
            finishWithError(e)
        }
    }

    private fun initViewModel() {
        viewModel = IdentificationWebViewViewModelFactory(
            UserRepositoryImpl(),
            LocalRepositoryImpl(this.dataStore),
        ).let { ViewModelProvider(this, it)[IdentificationWebViewViewModel::class.java] }

        // A session id takes precedence. A null or blank id falls back to the new-session extras.
        when (val sessionId = intent.getStringExtra(SESSION_ID_EXTRA)) {
            null -> startIdentificationFromIntent()
            else -> if (sessionId.isNotBlank()) openSession(sessionId) else startIdentificationFromIntent()
        }

        // Each view model event is passed to handleEvent.
        repeatOnStarted { viewModel.event.collect(::handleEvent) }

        repeatOnStarted {
            viewModel.sessionUrl.collect { url ->
                if (!url.isNullOrEmpty()) {
                    if (URLUtil.isValidUrl(url)) {
                        viewBinding.webView.run {
                            isVisible = true
                            loadUrl(url)
                        }
                    } else {
                        Logx.e("Invalid Identification URL : $url")
                        finishWithError(MalformedURLException("Invalid Identification URL"))
                    }
                }
            }
        }
    }

    private fun openSession(sessionId: String) {
        viewModel.openIdentificationSession(sessionId)
    }

    private fun handleEvent(event: Event) {
        val contentView = findViewById<View>(android.R.id.content)
        // Only ShowToast and Error are acted on; all other Event types are ignored.
        when (event) {
            is Event.ShowToast -> {
                showToast(event.text, style = AccountToast.Style.INFO, targetView = contentView)
            }
            is Event.Error -> {
                finishWithError(event.exception)
            }
            else -> {}
        }
    }

    private fun finishWithError(e: Exception) {
        // Result code 1000 separates failures from the RESULT_OK close. The exception travels as a
        // Serializable extra.
        setResult(1000, Intent().putExtra("error", e))
        if (!isFinishing) finish()
    }

    private fun setupTitleBar() {
        // The title bar shows only a close button, and that button uses the same closeWebView path
        // as the back press.
        viewBinding.titleBarView.run {
            set(
                titleRes = null,
                showBack = false,
                showClose = true
            )

            listener = object : TitleBarView.OnTitleBarViewListener {
                override fun onCloseClick() {
                    closeWebView(null)
                }

                override fun onBackClick() {}
            }
        }
    }
}
