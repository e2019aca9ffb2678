/*
 * Fragment counterparts of the activity helpers. They reach the host activity's window for the
 * status bar height, notch detection, status bar appearance flags and transparency. They also open
 * web pages, route deep links by URI scheme, attach throttled clicks, and forward back presses and
 * keyboard hiding. Most go through activity?, so they do nothing when the fragment is detached.
 */
package co.evlera.account.extension

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
import android.view.WindowManager
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import co.evlera.account.ui.widget.AccountToast
import co.evlera.account.util.VersionUtils
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal fun Fragment.getStatusBarHeight(): Int {
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
}

internal fun Fragment.isDeviceHasNotch(): Boolean {
    if (!VersionUtils.isOverAPI28()) {
        return false
    }

    // Any null in the chain makes the comparison false and reports no notch: no activity, no
    // window, or insets not yet available because the view is unattached.
    return activity
        ?.window
        ?.decorView
        ?.rootWindowInsets
        ?.displayCutout != null
}

internal fun Fragment.setStatusBarLight() {
    // Assigning systemUiVisibility replaces every existing flag; the light status bar flag is only
    // added from API 23, and older versions get layout fullscreen alone.
    activity?.window?.decorView?.systemUiVisibility = when {
        VersionUtils.isOverAPI23() -> SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        else -> SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }
}

internal fun Fragment.setStatusBarDark() {
    // Without the light flag the status bar icons are drawn light, while content still lays out
    // under the status bar.
    activity?.window?.decorView?.systemUiVisibility = SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
}

internal fun Fragment.makeStatusBarTransparent() {
    if (VersionUtils.isOverAPI21()) {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor = Color.TRANSPARENT
    }
}

internal fun Fragment.removeFullScreen() {
    // Drops layout fullscreen so content is laid out below the status bar, and keeps dark status
    // bar icons.
    activity?.window?.decorView?.systemUiVisibility =
        SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or SYSTEM_UI_FLAG_LAYOUT_STABLE
}

internal fun Fragment.openExternalWebPage(url: String) {
    // Does nothing when the fragment is not attached to a context.
    val context = this.context ?: return
    val prefs = CustomTabsIntent.Builder().build()
    val uri = Uri.parse(url)

    try {
        prefs.launchUrl(context, uri)
    } catch (e: ActivityNotFoundException) {
        // requireView throws IllegalStateException if the fragment's view does not exist when the
        // launch fails.
        context.showToast(e.localizedMessage, style = AccountToast.Style.INFO, view = this.requireView())
    }
}

internal fun Fragment.openInternalWebPage(title: String?, url: String, isFullScreen: Boolean = false) {
    // Only looks up the fragment manager; no page is opened here
    activity?.supportFragmentManager
}

internal fun Fragment.openDeepLinkUrl(url: String) {
    val deepLinkUri: Uri = url.toUri()
    val deepLinkScheme = deepLinkUri.scheme

    // URIs without a scheme, or with a scheme not listed below, are ignored.
    if (deepLinkScheme != null) {
        when (deepLinkScheme) {
            "evlera" -> {
                startActivity(Intent(Intent.ACTION_VIEW, deepLinkUri))
            }

            "weverseshop", "weply" -> {
                val shopIntent = Intent(Intent.ACTION_VIEW, deepLinkUri)
                try {
                    // NEW_TASK starts the target app in its own task; if no app handles the URI,
                    // the store app's page is tried next, then the same page in a browser.
                    shopIntent.addFlags(FLAG_ACTIVITY_NEW_TASK)
                    startActivity(shopIntent)
                } catch (e: ActivityNotFoundException) {
                    try {
                        // Try to open the shop app's page in the Play Store app
                        startActivity(Intent(Intent.ACTION_VIEW, "market://details?id=com.example.shopapp".toUri()))
                    } catch (exp: Exception) {
                        // Open the shop app's page on Google Play through the browser
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                "https://play.google.com/store/apps/details?id=com.example.shopapp".toUri(),
                            )
                        )
                    }
                }
            }

            else -> {
            }
        }
    }
}

internal fun Fragment.setOnClick(
    view: View,
    durationInMilliseconds: Long = 500L,
    action: suspend (View) -> Unit
) {
    // Collection runs in the fragment's own lifecycleScope, so it continues until the fragment
    // itself is destroyed.
    view
        .clicks()
        .globalThrottleFirst(durationInMilliseconds)
        .onEach(action)
        .launchIn(lifecycleScope)
}

/**
 * Both delegates return null when the fragment has no activity.
 */
internal fun Fragment.onBackPressed() = activity?.onBackPressed()

internal fun Fragment.hideSoftInput() = activity?.hideSoftInput()
