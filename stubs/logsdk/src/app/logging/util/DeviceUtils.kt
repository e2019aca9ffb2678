/*
 * STAND-IN (the log/crash SDK's core, which the tree lacks): the device's values a log carries.
 */
package app.logging.util

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import java.io.File
import java.util.Locale

object DeviceUtils {
    private val suPaths = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su")

    fun isRooted(): Boolean = Build.TAGS?.contains("test-keys") == true || suPaths.any { File(it).exists() }

    /** The network's country, else the locale's. */
    fun getCountryCode(context: Context): String =
        context.getSystemService(TelephonyManager::class.java)?.networkCountryIso?.uppercase(Locale.ROOT)
            ?.takeIf { it.isNotEmpty() } ?: Locale.getDefault().country

    fun getCarrier(context: Context): String =
        context.getSystemService(TelephonyManager::class.java)?.networkOperatorName.orEmpty()

    fun getLocale(): String = Locale.getDefault().toString()
}
