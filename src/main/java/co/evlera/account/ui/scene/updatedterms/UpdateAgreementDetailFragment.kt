/*
 * Shows a terms document in a WebView, with the title and URL taken from
 * UpdateAgreementDetailFragmentArgs. The view model is built in onCreate, and the view is wired in
 * onViewCreated once binding exists. Back and close in the title bar, and navigateUp, all pop the
 * back stack through the navigation controller. When the main page fails with one of a listed set
 * of errors, a temporary error layout is made visible over the WebView.
 */
package co.evlera.account.ui.scene.updatedterms

import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import co.evlera.account.databinding.WaFragmentUpdateAgreementDetailBinding
import co.evlera.account.extension.dataStore
import co.evlera.account.repository.local.LocalRepositoryImpl
import co.evlera.account.repository.remote.UserRepositoryImpl
import co.evlera.account.ui.base.BaseFragment
import co.evlera.account.ui.widget.TitleBarView
import kotlinx.coroutines.launch

internal class UpdateAgreementDetailFragment :
    BaseFragment<WaFragmentUpdateAgreementDetailBinding>(WaFragmentUpdateAgreementDetailBinding::inflate) {

    lateinit var viewModel: UpdatedTermsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // Settings and the error client are installed before the loadUrl call below, so the first
        // load already uses them.
        initializeWebView(binding.webView)
        binding.titleBarView.listener = object : TitleBarView.OnTitleBarViewListener {
            override fun onBackClick() {
                findNavController().navigateUp()
            }

            override fun onCloseClick() {
                findNavController().navigateUp()
            }
        }
        // navArgs reads the arguments on first access and throws if title or url is missing or
        // null.
        val args: UpdateAgreementDetailFragmentArgs by navArgs()
        binding.titleBarView.set(titleText = args.title, showBack = true, showClose = true)
        binding.webView.loadUrl(args.url)
    }

    private fun initViewModel() {
        // With no attached context this stays null, and the null is passed to the factory as is.
        val dataStore = context?.dataStore
        val dataStoreLocalRepository = dataStore?.let {
            LocalRepositoryImpl(dataStore = it)
        }
        viewModel = ViewModelProvider(
            this,
            UpdatedTermsViewModelFactory(
                UserRepositoryImpl(),
                dataStoreLocalRepository
            )
        )[UpdatedTermsViewModel::class.java]
    }

    fun initializeWebView(webView: WebView) {
        webView.settings.javaScriptEnabled = true
        webView.settings.setSupportZoom(false)
        webView.setOnLongClickListener {
            // prevent text copy
            return@setOnLongClickListener true
        }
        webView.isLongClickable = false
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                when {
                    // Only failures of the top-level document are handled here; errors from
                    // sub-resources, or a null error, go to the default handler. For example,
                    // ERROR_HOST_LOOKUP on the page itself shows the error layout, while the same
                    // error on an image does not.
                    request?.isForMainFrame == true && error != null -> when (error.errorCode) {
                        ERROR_UNKNOWN, ERROR_HOST_LOOKUP, ERROR_UNSUPPORTED_AUTH_SCHEME, ERROR_AUTHENTICATION,
                        ERROR_PROXY_AUTHENTICATION, ERROR_CONNECT, ERROR_IO, ERROR_TIMEOUT, ERROR_REDIRECT_LOOP,
                        ERROR_UNSUPPORTED_SCHEME, ERROR_FAILED_SSL_HANDSHAKE, ERROR_BAD_URL, ERROR_FILE,
                        ERROR_FILE_NOT_FOUND, ERROR_TOO_MANY_REQUESTS -> {
                            // Runs on the view lifecycle scope, so the visibility change is not
                            // run once that lifecycle has ended.
                            viewLifecycleOwner.lifecycleScope.launch {
                                binding.temporaryErrorLayout.root.visibility = View.VISIBLE
                            }
                        }
                        else -> super.onReceivedError(view, request, error)
                    }
                    else -> super.onReceivedError(view, request, error)
                }
            }
        }
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.domStorageEnabled = true
        // The cache is cleared and caching turned off, so each load fetches the document again
        // instead of reusing a stored copy.
        webView.clearCache(true)
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.settings.userAgentString = webView.settings.userAgentString + "; "
    }

    override fun navigateUp() {
        super.navigateUp()
        findNavController().navigateUp()
    }
}
