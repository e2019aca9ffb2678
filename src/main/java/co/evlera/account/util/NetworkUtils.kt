/*
 * Turns the active network's transports into one label for analytics by checking transports in a
 * fixed order.
 */
package co.evlera.account.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** The kind of network the device is on, for the analytics' common properties. */
internal object NetworkUtils {
    fun getNetworkClass(context: Context): String {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or no capabilities for it, gives NONE.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return "NONE"
        // The first match wins, so a network reporting both Wi-Fi and cellular is labelled WIFI.
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "CELLULAR"
            // Ethernet is checked only after Wi-Fi and cellular. Any other transport gives
            // UNKNOWN.
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
            else -> "UNKNOWN"
        }
    }
}
