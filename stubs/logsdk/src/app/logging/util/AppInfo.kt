/*
 * STAND-IN (the log/crash SDK's core, which the tree lacks): the app's values a log carries.
 */
package app.logging.util

import android.app.Application
import android.content.Context
import android.provider.Settings

object AppInfo {
    /** The device's Android id, empty when it has none. */
    fun deviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    fun processName(context: Context): String =
        Application.getProcessName() ?: context.applicationInfo.processName ?: context.packageName
}
