/*
 * Gathers Context helpers that read app and system state (the app's label and whether night mode
 * is on), plus a preferences DataStore and a shortcut for the module's toast. Apart from the
 * DataStore, none of them keeps any state.
 */
package co.evlera.account.extension

import android.view.View
import co.evlera.account.ui.widget.AccountToast
import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The preferencesDataStore delegate gives one DataStore per process for the name "wev_account",
 * and every Context reaches that same instance.
 */
internal val Context.dataStore: DataStore<Preferences> by preferencesDataStore("wev_account")

internal fun Context.getAppName(): String {
    try {
        val packageManager = packageManager
        val applicationInfo = packageManager.getPackageInfo(packageName, 0).applicationInfo
        return applicationInfo?.loadLabel(packageManager).toString()
    } catch (e: PackageManager.NameNotFoundException) {
        // Only NameNotFoundException is caught. In that case the label becomes the fixed text
        // "Unknown".
        return "Unknown"
    }
}


internal fun Context.isOsThemeDark(): Boolean {
    val uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
    if (uiModeManager != null) {
        // MODE_NIGHT_YES counts as dark whatever the configuration says, while MODE_NIGHT_NO and
        // any other value give false.
        return when (uiModeManager.nightMode) {
            UiModeManager.MODE_NIGHT_YES -> true
            // Automatic and custom modes follow the current configuration
            UiModeManager.MODE_NIGHT_AUTO, UiModeManager.MODE_NIGHT_CUSTOM -> resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
            else -> false
        }
    }
    // If the UI mode service is missing or isn't a UiModeManager, the theme is treated as light.
    return false
}

/**
 * Shows the module's toast (AccountToast) with the message; an empty message shows none. view or
 * targetView is the screen's view the toast keeps above the keyboard.
 */
internal fun Context.showToast(
    message: String?,
    style: AccountToast.Style = AccountToast.Style.INFO,
    view: View? = null,
    targetView: View? = null,
) {
    if (message.isNullOrEmpty()) return
    // When both views are given, targetView takes precedence over view.
    AccountToast.make(this, message, style, targetView ?: view).show()
}
