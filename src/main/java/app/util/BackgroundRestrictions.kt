/*
 * Queries the system for limits on this app's background work: Data Saver status, whether the
 * active network is metered, background restriction, battery optimization exemption and power save
 * mode. Every query gets its system service through getAppSystemService and runs inside try/catch.
 * A null service or a thrown exception therefore becomes a fallback value, -1 or false, instead of
 * reaching the caller.
 */
package app.util

import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.PowerManager
import androidx.core.net.ConnectivityManagerCompat

/**
 * Sentinel for an unreadable Data Saver status; toRestrictBackgroundStatusName turns it into
 * "UNKNOWN(-1)".
 */
const val UNKNOWN_NETWORK_TYPE = -1

/**
 * Data Saver 상태 조회
 * @return 백그라운드 데이터 제한 상태 값 또는 -1
 */
fun Context.getRestrictBackgroundStatus(): Int = try {
    getAppSystemService(ConnectivityManager::class.java)?.let {
        ConnectivityManagerCompat.getRestrictBackgroundStatus(it)
    } ?: UNKNOWN_NETWORK_TYPE
} catch (e: Exception) {
    UNKNOWN_NETWORK_TYPE
}

fun Context.getRestrictBackgroundStatusName(): String = getRestrictBackgroundStatus().toRestrictBackgroundStatusName()

/**
 * 현재 네트워크가 종량제인지 확인
 */
fun Context.isMeteredNetwork(): Boolean = try {
    getAppSystemService(ConnectivityManager::class.java)?.isActiveNetworkMetered ?: false
} catch (e: Exception) {
    false
}

/**
 * 백그라운드 제한 상태 조회 (Android 9.0+)
 */
fun Context.isBackgroundRestricted(): Boolean = try {
    // ActivityManager.isBackgroundRestricted exists only from API 28, so older devices always
    // report false here.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        getAppSystemService(ActivityManager::class.java)?.isBackgroundRestricted ?: false
    } else false
} catch (e: Exception) {
    false
}

/**
 * 배터리 최적화 제외 상태 확인
 */
fun Context.isIgnoringBatteryOptimizations(): Boolean = try {
    // The exemption is checked for this app's own package name.
    getAppSystemService(PowerManager::class.java)?.isIgnoringBatteryOptimizations(packageName) ?: false
} catch (e: Exception) {
    false
}

/**
 * 배터리 세이버 모드 확인
 */
fun Context.isPowerSaveModeEnabled(): Boolean = try {
    getAppSystemService(PowerManager::class.java)?.isPowerSaveMode ?: false
} catch (e: Exception) {
    false
}

/**
 * The cases match ConnectivityManager's RESTRICT_BACKGROUND_STATUS constants DISABLED (1),
 * WHITELISTED (2) and ENABLED (3); any other value, such as -1, becomes "UNKNOWN(-1)".
 */
fun Int.toRestrictBackgroundStatusName(): String = when (this) {
    1 -> "DISABLED"
    2 -> "WHITELISTED"
    3 -> "ENABLED"
    else -> "UNKNOWN(${this})"
}
