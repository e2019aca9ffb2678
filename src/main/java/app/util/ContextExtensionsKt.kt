/*
 * Wraps system service lookup, broadcast receiver registration and service starting in version and
 * failure checks. getAnySystemService takes the class from a reified type parameter and passes it
 * to getAppSystemService. That function takes a fixed set of service classes from the application
 * context and every other class from the calling context. Both start helpers return false when no
 * service resolves the intent or when starting it throws.
 */
package app.util

import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.SensorManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.PowerManager
import android.os.Vibrator
import android.os.VibratorManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat

inline fun <reified T> Context.getAnySystemService(): T? = getAppSystemService(T::class.java)

fun <T> Context.getAppSystemService(serviceClass: Class<T>): T? {
    // Uses identity comparison, so only these exact class objects match; any other class is looked
    // up on the calling context.
    val laxSystemServices = serviceClass === AppOpsManager::class.java ||
            serviceClass === AudioManager::class.java ||
            serviceClass === ClipboardManager::class.java ||
            serviceClass === ConnectivityManager::class.java ||
            serviceClass === NotificationManager::class.java ||
            serviceClass === PowerManager::class.java ||
            serviceClass === SensorManager::class.java ||
            serviceClass === TelephonyManager::class.java

    // These services, Vibrator and (on API 31+) VibratorManager are taken from the application context
    val useApplicationContext =
        if (laxSystemServices) true
        else serviceClass === Vibrator::class.java

    // VibratorManager is tested only on API 31 and above, so older versions never reach that
    // class.
    return if (useApplicationContext || (Build.VERSION.SDK_INT >= 31 && serviceClass === VibratorManager::class.java)) {
        ContextCompat.getSystemService(applicationContext, serviceClass)
    } else {
        ContextCompat.getSystemService(this, serviceClass)
    }
}

/**
 * The flags overload is used from API 26; below that the exported flag is dropped. The return
 * value is the matching sticky broadcast, or null.
 */
fun Context.registerReceiverCompat(receiver: BroadcastReceiver, filter: IntentFilter, exported: Int = Context.RECEIVER_EXPORTED): Intent? {
    if (Build.VERSION.SDK_INT >= 26) {
        return this.registerReceiver(receiver, filter, exported)
    } else {
        return this.registerReceiver(receiver, filter)
    }
}

fun Context.startForegroundServiceSafely(serviceIntent: Intent): Boolean {
    // An empty query result means no installed service matches the intent, so nothing is started.
    if (packageManager.queryIntentServices(serviceIntent, 0).size == 0) return false

    // Any exception thrown while starting is caught and reported as false.
    return try {
        ContextCompat.startForegroundService(this, serviceIntent)
        true
    } catch (e: Exception) {
        false
    }
}

/**
 * Same resolve check and exception handling as startForegroundServiceSafely, but for a plain
 * service.
 */
fun Context.startServiceSafely(serviceIntent: Intent): Boolean {
    if (packageManager.queryIntentServices(serviceIntent, 0).size == 0) return false

    return try {
        startService(serviceIntent)
        true
    } catch (e: Exception) {
        false
    }
}
