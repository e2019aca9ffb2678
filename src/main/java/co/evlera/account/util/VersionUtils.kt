/*
 * Each check compares the running SDK_INT with one release's version code using >=, so "Over"
 * means at or above.
 */
package co.evlera.account.util

import android.os.Build

/** Whether the device runs at least the given Android release. */
internal object VersionUtils {
    /**
     * LOLLIPOP is API 21, which matches the method name. Each check below likewise pairs its
     * number with its release.
     */
    fun isOverAPI21(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    fun isOverAPI23(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    fun isOverAPI24(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    fun isOverAPI28(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
    fun isOverAPI30(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
}
