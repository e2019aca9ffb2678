/*
 * Reports connectivity state, local IP addresses and SIM carrier details through Android system
 * services. A network counts as connected only when isNetworkValidated finds both the internet and
 * the validated capability on the active network. getNetworkTransport then classifies that network
 * by transport. Most helpers wrap platform calls in runCatching and turn failures into false, NONE
 * or null instead of throwing.
 */
package app.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.regex.Pattern
import ui.Player2

/**
 * Gives false when the service lookup throws or yields null, and also when the active network
 * lacks validated internet.
 */
fun isNetworkConnected(context: Context): Boolean {
    val connectivityManager = runCatching {
        context.getAppSystemService(ConnectivityManager::class.java)
    }.getOrNull() ?: return false
    return connectivityManager.isNetworkValidated()
}

/**
 * Resolves ConnectivityManager from the receiver Context and gives NONE when the lookup fails or
 * yields null.
 */
val Context.activeNetworkTransport: NetworkTransport
    get() {
        val connectivityManager = runCatching {
            getAppSystemService(ConnectivityManager::class.java)
        }.getOrNull() ?: return NetworkTransport.NONE
        return connectivityManager.getNetworkTransport()
    }

/**
 * The validation check comes first, so a Wi-Fi network that has no validated internet reports
 * NONE, not WIFI.
 */
fun ConnectivityManager.getNetworkTransport(): NetworkTransport {
    if (!isNetworkValidated()) {
        return NetworkTransport.NONE
    }
    return runCatching {
        val networkCapabilities = getNetworkCapabilities(activeNetwork) ?: return NetworkTransport.NONE
        // The order sets the priority: a network advertising both Wi-Fi and cellular transports
        // reports WIFI.
        when {
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkTransport.WIFI
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkTransport.ETHERNET
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkTransport.CELLULAR
            else -> NetworkTransport.NONE
        }
    }.getOrDefault(NetworkTransport.NONE)
}

// 定义IPv4地址的正则表达式
private val IPV4_PATTERN = Pattern.compile(
    "^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$"
)

/**
 * Returns the first non-loopback address of the requested family, in interface enumeration order.
 * Any exception during enumeration gives null.
 */
fun getLocalIpAddress(ipv4: Boolean = true): String? {
    return runCatching {
        for (networkInterface in NetworkInterface.getNetworkInterfaces()) {
            for (address in networkInterface.inetAddresses) {
                if (address.isLoopbackAddress) {
                    continue
                }
                val hostAddress = address.hostAddress?.trimOrNull() ?: continue
                // With ipv4 = false, every address that is not dotted-quad IPv4 is kept, so an
                // IPv6 address such as "fe80::1%wlan0" becomes "fe80::1".
                if (IPV4_PATTERN.matcher(hostAddress).matches() != ipv4) {
                    continue
                }
                // IPv6 addresses may carry a scope id after '%'.
                return@runCatching if (ipv4) hostAddress else hostAddress.substringBefore('%')
            }
        }
        null
    }.getOrNull()
}

/**
 * DeprecationLevel.ERROR turns any call to these three functions into a compile error. Each one
 * only compares activeNetworkTransport.
 */
@Deprecated(
    "This will be removed in 2026.",
    ReplaceWith("context.activeNetworkTransport == NetworkTransport.ETHERNET"),
    DeprecationLevel.ERROR
)
fun isEthernetConnected(context: Context): Boolean {
    return context.activeNetworkTransport == NetworkTransport.ETHERNET
}

@Deprecated(
    "This will be removed in 2026.",
    ReplaceWith("context.activeNetworkTransport == NetworkTransport.WIFI"),
    DeprecationLevel.ERROR
)
fun isWifiConnected(context: Context): Boolean {
    return context.activeNetworkTransport == NetworkTransport.WIFI
}

@Deprecated(
    "This will be removed in 2026.",
    ReplaceWith("context.activeNetworkTransport == NetworkTransport.CELLULAR"),
    DeprecationLevel.ERROR
)
fun isCellularConnected(context: Context): Boolean {
    return context.activeNetworkTransport == NetworkTransport.CELLULAR
}

/**
 * Gives false when there is no active network, because its capabilities are then null, and also
 * when the capability query throws.
 */
fun ConnectivityManager.isNetworkValidated(): Boolean {
    return runCatching {
        getNetworkCapabilities(activeNetwork)?.hasInternetAndValidated() ?: false
    }.getOrElse { false }
}

/**
 * Requires both flags. INTERNET alone, as on a network behind a captive portal that is not yet
 * validated, gives false.
 */
@RequiresApi(Build.VERSION_CODES.M)
private fun NetworkCapabilities.hasInternetAndValidated(): Boolean {
    return hasCapability(
        NetworkCapabilities.NET_CAPABILITY_INTERNET,
    ) and hasCapability(
        NetworkCapabilities.NET_CAPABILITY_VALIDATED,
    )
}

/**
 * The default argument is evaluated only when the caller omits context. Exceptions from the
 * service lookup are not caught here, and a null manager gives a null result.
 */
fun getCarrierInfo(context: Context = Player2.Instance.get().application) : TelephonyInfo? {
    val telephonyManager = context.getAppSystemService(TelephonyManager::class.java)
    return if(telephonyManager != null) {
        val simOperator = telephonyManager.simOperator
        // The SIM operator holds the MCC in its first three digits, followed by the MNC.
        val mccMnc = if(simOperator == null) null else {
            val mccMnc = simOperator.nonBlankOrNull()
            // Example: "310260" splits into mcc "310" and mnc "260". A string shorter than three
            // characters makes substring throw, so mcc and mnc both become null.
            runCatching {
                mccMnc?.let { mccMnc.substring(0, 3) to mccMnc.substring(3) }
            }.getOrNull()
        }
        val isNetworkRoaming = telephonyManager.isNetworkRoaming
        val networkCountryIso = telephonyManager.networkCountryIso?.nonBlankOrNull()
        val simCountryIso = telephonyManager.simCountryIso?.nonBlankOrNull()
        TelephonyInfo(
            isRoaming = isNetworkRoaming,
            mcc = mccMnc?.first,
            mnc = mccMnc?.second,
            networkCountryIso = networkCountryIso,
            simCountryIso = simCountryIso,
        )
    } else null

}

/**
 * InetAddress.getByName returns an IP literal as it is and otherwise resolves the host name, so it
 * may block. Resolution failure gives null, as does a Uri without a host.
 */
fun Uri.getHostIpAddress(): String? {
    val host = host ?: return null
    return runCatching {
        InetAddress.getByName(host).hostAddress
    }.getOrNull()
}
