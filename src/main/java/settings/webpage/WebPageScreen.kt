/*
 * Shows a web page inside an image-backed scaffold whose top bar carries a title and a back
 * button. The back button steps back through the page's own history and leaves the screen only
 * when there is none. The route reads url, title and background from the view model's state and
 * passes its methods in as callbacks. A custom client decides for each navigation whether the page
 * loads it, whether it becomes an Android intent, or whether it goes to another app. A script
 * bridge lets pages on the starting site ask the app to open links, and downloads go through a
 * storage-permission check on older Android versions that can lead to a settings popup.
 */
package settings.webpage

import android.Manifest
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import age.verification.Utils
import app.permission.PermissionHostState
import app.permission.PermissionResult
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import com.google.accompanist.web.AccompanistWebViewClient
import com.google.accompanist.web.LoadingState
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewNavigator
import com.google.accompanist.web.rememberWebViewState
import commonui.component.ImageBackgroundScreen
import commonui.component.RationaleMediaPopup
import commonui.component.ZenvarexLoadingProgress
import commonui.component.withContentDescription
import app.theme.ZenvarexThemeTokens
import java.net.URISyntaxException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Schemes the WebView loads itself; any other scheme except intent is handed to an outside app
 * through ACTION_VIEW.
 */
private val ALLOWED_SCHEMES = listOf("http", "https", "file", "chrome", "data", "javascript", "about")

/**
 * Scheme of intent URIs, which are parsed into an Intent and launched instead of being loaded.
 */
private const val INTENT_KEY = "intent"

/**
 * Name under which the bridge object is exposed to page script, so a page calls
 * CommunityNotice.onContentUrlClicked(json).
 */
private const val BRIDGE_NAME = "CommunityNotice"

/**
 * Content descriptions set through withContentDescription on the top bar and its back button.
 */
private const val TITLE_DESCRIPTION = "Web view title"

private const val BACK_DESCRIPTION = "Web view back button"

/**
 * The bridge answers only the site the screen was opened on: the start url's host, or the host of its
 * redirectUri (the FAQ starts at the sign-on page, which sends it on to the help page); an http start
 * may move to https.
 */
private fun isSameOrigin(pageUrl: String?, baseUrl: String): Boolean {
    // A null page url becomes an empty string with no host, so no candidate matches and the result
    // is false.
    val base = Uri.parse(baseUrl)
    val page = Uri.parse(pageUrl.orEmpty())
    // redirectUri is read only from hierarchical URIs, because getQueryParameter throws on opaque
    // ones such as a mailto URI.
    val redirect = base.takeIf { it.isHierarchical }?.getQueryParameter("redirectUri")?.let(Uri::parse)
    // With an http base on host A whose redirectUri is https on host B, an https page on B matches
    // the redirect and an https page on A matches the base through the http-to-https case. An
    // https base never accepts an http page, and a different host never matches.
    return listOfNotNull(base, redirect).any {
        it.host != null && it.host.equals(page.host, ignoreCase = true) &&
            (it.scheme.equals(page.scheme, ignoreCase = true) || (it.scheme == "http" && page.scheme == "https"))
    }
}

/**
 * Collects the view model state with the lifecycle, so the screen stops receiving updates while it
 * is below started. Unless a caller passes its own permission host state, a new one is remembered.
 */
@Composable
fun WebPageRoute(
    webPageViewModel: WebPageViewModel = hiltViewModel(),
    permissionHostState: PermissionHostState = remember { PermissionHostState() },
) {
    val uiState by webPageViewModel.uiState.collectAsStateWithLifecycle()

    WebPageScreen(
        url = uiState.url,
        title = uiState.title,
        backgroundRes = uiState.backgroundRes,
        onBackClick = webPageViewModel::goBack,
        permissionHostState = permissionHostState,
        onGoToSetting = webPageViewModel::goToSetting,
        onDownloadImage = webPageViewModel::downloadImage,
        onOpenUrl = webPageViewModel::openUrl,
    )
}

/**
 * Installs a listener that sends every WebView download to handleDownload together with this
 * screen's scope and callbacks.
 */
private fun WebView.addDownloadListener(
    scope: CoroutineScope,
    permissionHostState: PermissionHostState,
    onRationale: () -> Unit,
    onDownload: (String) -> Unit,
) {
    setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
        handleDownload(
            scope,
            onDownload,
            permissionHostState,
            onRationale,
            url,
            userAgent,
            contentDisposition,
            mimetype,
            contentLength,
        )
    }
}

/**
 * On API 28 and below the url is passed on only after the permission check returns Granted, and
 * ShowRationale raises the rationale popup. Any other result ends the call with nothing done. On
 * newer versions the url goes straight to onDownload.
 */
private fun handleDownload(
    scope: CoroutineScope,
    onDownload: (String) -> Unit,
    permissionHostState: PermissionHostState,
    onRationale: () -> Unit,
    url: String?,
    userAgent: String?,
    contentDisposition: String?,
    mimetype: String?,
    contentLength: Long,
) {
    // Up to API 28 saving a download needs the storage permission first.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
        // The check runs in the composition's coroutine scope, so it is cancelled if the screen
        // leaves composition.
        scope.launch {
            val status = permissionHostState.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (status == PermissionResult.Granted) {
                onDownload(url!!)
            } else if (status == PermissionResult.ShowRationale) {
                onRationale()
            }
        }
    } else {
        onDownload(url!!)
    }
}

/**
 * Holds no screen state of its own beyond what is remembered here. The lint suppression covers the
 * JavaScript setting in onCreated.
 */
@OptIn(ExperimentalMaterial3Api::class)
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebPageScreen(
    url: String,
    title: String,
    @DrawableRes backgroundRes: Int,
    onBackClick: () -> Unit,
    permissionHostState: PermissionHostState,
    onGoToSetting: () -> Unit,
    onDownloadImage: (String) -> Unit,
    onOpenUrl: (derepositoryUrl: String, TargetType) -> Unit,
) {
    ImageBackgroundScreen(
        imageRes = backgroundRes,
        contentDescription = "inapp_browser_background",
    ) {
        val context = LocalContext.current
        val navigator = rememberWebViewNavigator()
        val state = rememberWebViewState(url)
        // Kept as the fixed base for the bridge's origin check while lastLoadedUrl moves as the
        // user browses.
        val startUrl = url

        // When the given title is empty, the bar shows the last loaded URL instead.
        Scaffold(
            topBar = {
                CenterAlignedTopAppBar(
                    modifier = Modifier.withContentDescription(TITLE_DESCRIPTION),
                    title = {
                        Text(
                            title.ifEmpty { state.lastLoadedUrl.orEmpty() },
                            modifier = Modifier
                                .padding(horizontal = 30.dp),
                            maxLines = 1,
                            style = ZenvarexThemeTokens.typography.titleMedium1.copy(
                                color = ZenvarexThemeTokens.colors.titleText,
                            ),
                        )
                    },
                    navigationIcon = {
                        IconButton(
                            onClick = {
                                if (navigator.canGoBack) {
                                    // Web history is used up first; captureBackPresses below gives
                                    // the system back key the same order.
                                    navigator.navigateBack()
                                } else {
                                    onBackClick.invoke()
                                }
                            },
                            modifier = Modifier.withContentDescription(BACK_DESCRIPTION),
                            content = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) },
                        )
                    },
                    colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                        containerColor = Color.Transparent,
                        scrolledContainerColor = Color.Transparent,
                    ),
                )
            },
            containerColor = Color.Transparent,
        ) { padding ->
            val scope = rememberCoroutineScope()
            // Set by the download rationale and cleared by either popup button.
            var showDialog by remember { mutableStateOf(false) }
            val modifier = Modifier
                .fillMaxSize()
                .padding(padding)

            // The client is remembered so one instance is kept across recompositions; it captures
            // the state and context from the first composition.
            val client = remember {
                object : AccompanistWebViewClient() {
                    override fun onPageFinished(view: WebView, url: String?) {
                        // The base client runs first because it is what marks the shared state's
                        // loading state as Finished.
                        super.onPageFinished(view, url)
                        if (state.loadingState is LoadingState.Finished) {
                            // The view starts transparent so the background image shows through
                            // while loading, and turns white once a page has finished.
                            view.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
                        }
                    }

                    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                        // For an intent URI, the BROWSABLE category is added and the component and
                        // selector are cleared. This leaves the launch to be resolved by action
                        // and data among activities that accept browsable intents. If parsing
                        // fails or no activity matches, the base client decides.
                        if (request?.url?.scheme == INTENT_KEY) {
                            try {
                                val intent = Intent.parseUri(
                                    request?.url?.toString().orEmpty(),
                                    Intent.URI_INTENT_SCHEME,
                                )
                                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                                intent.component = null
                                intent.selector = null
                                context.startActivity(intent)
                                return true
                            } catch (e: ActivityNotFoundException) {
                                return super.shouldOverrideUrlLoading(view, request)
                            } catch (e: URISyntaxException) {
                                return super.shouldOverrideUrlLoading(view, request)
                            }
                        }
                        // Listed schemes stay in the WebView by deferring to the base client.
                        if (request?.url?.scheme in ALLOWED_SCHEMES) {
                            return super.shouldOverrideUrlLoading(view, request)
                        }
                        // Other schemes are handed to an app that can open them.
                        try {
                            // Schemes such as tel go to whatever app handles ACTION_VIEW; with no
                            // such app the base client decides.
                            val intent = Intent(Intent.ACTION_VIEW, request?.url)
                            context.startActivity(intent)
                            return true
                        } catch (e: ActivityNotFoundException) {
                            return super.shouldOverrideUrlLoading(view, request)
                        }
                    }
                }
            }
            WebView(
                state = state,
                modifier = modifier,
                captureBackPresses = true,
                navigator = navigator,
                onCreated = { webview ->
                    with(webview) {
                        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
                        settings.javaScriptEnabled = true
                        settings.domStorageEnabled = true
                        // The app's version name is appended to the default user agent, so every
                        // request from this view carries it.
                        val userAget =
                            settings.userAgentString + " Wapp(inapp; zenvarex; ${Utils.getAppVersionName(context)})"
                        settings.userAgentString = userAget
                        // Both methods first check that the current page is on the starting site,
                        // and return silently otherwise. Malformed JSON or a missing key throws
                        // inside the try and the call is dropped.
                        addJavascriptInterface(object {
                            @JavascriptInterface
                            fun onAppLinkButtonClicked(arg: String) {
                                if (!isSameOrigin(state.lastLoadedUrl, startUrl)) return
                                try {
                                    val jsonObject = JSONObject(arg)
                                    // A type matching neither INAPP_BROWSER nor DEEPLINK,
                                    // including an unknown string, opens in the external browser.
                                    val targetType = when (jsonObject.getString("type")) {
                                        TargetType.INAPP_BROWSER.value -> TargetType.INAPP_BROWSER
                                        TargetType.DEEPLINK.value -> TargetType.DEEPLINK
                                        else -> TargetType.EXTERNAL_BROWSER
                                    }
                                    // The payload must also carry a url string, or getString
                                    // throws and nothing is opened.
                                    val derepositoryUrl = jsonObject.getString("url")
                                    onOpenUrl.invoke(derepositoryUrl, targetType)
                                } catch (e: Exception) {
                                    // Ignore
                                }
                            }

                            @JavascriptInterface
                            fun onContentUrlClicked(arg: String) {
                                if (!isSameOrigin(state.lastLoadedUrl, startUrl)) return
                                try {
                                    // Only the url key is read, and the link always opens in the
                                    // external browser.
                                    val derepositoryUrl = JSONObject(arg).getString("url")
                                    onOpenUrl.invoke(derepositoryUrl, TargetType.EXTERNAL_BROWSER)
                                } catch (e: Exception) {
                                    // Ignore
                                }
                            }
                        }, BRIDGE_NAME)

                        // A rationale result raises the popup, and a granted or unchecked download
                        // passes its url to onDownloadImage.
                        webview.addDownloadListener(
                            scope = scope,
                            permissionHostState = permissionHostState,
                            onRationale = { showDialog = true },
                            onDownload = { onDownloadImage(it) },
                        )
                    }
                },
                client = client,
            )

            if (showDialog) {
                // Confirming closes the popup and sends the user to settings to grant the
                // permission, while dismissing only closes it.
                RationaleMediaPopup(
                    onConfirm = {
                        showDialog = false
                        onGoToSetting()
                    },
                    onDismiss = { showDialog = false }
                )
            }

            // Visible while the WebView state reports a page is loading.
            ZenvarexLoadingProgress(
                visible = state.isLoading,
                color = ZenvarexThemeTokens.colors.progressIndicator,
            )
        }
    }
}
