/*
 * Helpers for activities: reading the status bar height, padding a view for system bars and the
 * keyboard, opening Custom Tabs, showing or hiding a full-screen progress overlay, restarting or
 * exiting, throttled clicks, a transparent status bar and hiding the keyboard. The progress pair
 * shares state only through the view tag. showProgress adds an overlay under that tag inside the
 * content view, and hideProgress removes the view carrying the same tag. Both switch to the UI
 * thread first.
 */
package co.evlera.account.extension

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.core.app.ActivityCompat
import co.evlera.account.R
import co.evlera.account.util.Logx
import co.evlera.account.util.VersionUtils
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.system.exitProcess

/**
 * Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0 when it is
 * missing, so the height falls back to 0 pixels.
 */
internal fun Activity.getStatusBarHeight(): Int {
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
}

internal fun Activity.setStatusBarAndKeyboardPadding(target: View) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        ViewCompat.setOnApplyWindowInsetsListener(target) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
            val isImeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())

            // The keyboard inset replaces the system bar inset rather than adding to it; for
            // example ime.bottom 800 and systemBars.bottom 48 give 800 pixels of bottom padding.
            val bottomPadding = if (isImeVisible) ime.bottom else systemBars.bottom
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, bottomPadding)
            insets
        }
    }
}

internal fun Activity.openExternalWebPage(url: String) {
    val prefs = CustomTabsIntent.Builder().build()
    val uri = Uri.parse(url)
    try {
        prefs.launchUrl(this, uri)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(this, e.localizedMessage, Toast.LENGTH_SHORT).show()
    }
}

internal fun Activity.showProgress(tag: String) {
    // View changes must run on the UI thread; runOnUiThread runs the block at once when already
    // there and posts it otherwise.
    runOnUiThread {
        addProgressView(this, tag)
    }
}

private fun addProgressView(activity: Activity, tagString: String) {
    if (!activity.window.decorView.rootView.isShown) {
        return
    }

    // This already runs on the UI thread, so the removal happens at once, and a repeated
    // showProgress with the same tag replaces the overlay instead of stacking a second one.
    activity.hideProgress(tagString)

    val decorView = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
    val progressView = LayoutInflater.from(activity)
        .inflate(R.layout.wa_view_progressbar, null)
    progressView.tag = tagString
    val layoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    decorView.addView(progressView, layoutParams)

    (progressView.parent as ViewGroup).setOnClickListener {
        consumeClick(it)
    }

    Logx.x("showProgress in $activity")
}

private fun consumeClick(view: View) {
    // Consume the click event to prevent propagation
}

internal fun Activity.hideProgress(tag: String) {
    runOnUiThread {
        removeProgressView(this, tag)
    }
}

private fun removeProgressView(activity: Activity, tagString: String) {
    // Returns quietly if the content view is missing; if no view carries the tag, nothing is
    // removed but the log line is still written.
    val decorView = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
    val taggedView = decorView.findViewWithTag<View>(tagString)
    if (taggedView != null) {
        decorView.removeView(taggedView)
    }

    Logx.x("hideProgress in $activity")
}

internal fun Activity.restart() {
    // The same intent relaunches a fresh instance; passing 0, 0 for both transitions suppresses
    // the exit and enter animations.
    finish()
    overridePendingTransition(0, 0)
    startActivity(intent)
    overridePendingTransition(0, 0)
}

internal fun Activity.exit() {
    ActivityCompat.finishAffinity(this)

    // Runs after finishAffinity returns; nothing after exitProcess executes.
    System.runFinalization()
    exitProcess(0)
}

internal fun ComponentActivity.setOnClick(
    view: View,
    durationInMilliseconds: Long = 500L,
    action: suspend (View) -> Unit
) {
    // Clicks pass through a throttle window, 500 ms by default, before action runs; collection
    // uses lifecycleScope, so it is cancelled when the activity is destroyed.
    view
        .clicks()
        .globalThrottleFirst(durationInMilliseconds)
        .onEach(action)
        .launchIn(lifecycleScope)
}

internal fun Activity.makeStatusBarTransparent() {
    if (VersionUtils.isOverAPI21()) {
        // The translucent flag must be cleared and system bar background drawing enabled for the
        // transparent statusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }
}

internal fun Activity.hideSoftInput() {
    val view = currentFocus ?: View(this)
    val windowToken = view.windowToken ?: return
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
}
