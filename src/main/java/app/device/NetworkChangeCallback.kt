/*
 * Turns system connectivity callbacks into NetworkState values sent into a coroutine producer's
 * channel. A capabilities change sends an available state with a transport label and the carrier's
 * name. A lost network sends the lost state. The callback keeps no state of its own, so collectors
 * see states in the order the system delivers them.
 */
package app.device

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import app.model.NetworkState
import device.DeviceDataSource
import kotlinx.coroutines.channels.ProducerScope

/** Sends the network's state: available (with operator and transport) or lost. */
internal class NetworkChangeCallback(
    private val device: DeviceDataSource,
    private val collector: ProducerScope<NetworkState>,
    private val context: Context,
) : ConnectivityManager.NetworkCallback() {

    /**
     * The system can call this again for the same network whenever its capabilities change, so one
     * network may send several available states.
     */
    override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
        // The first matching transport wins, tried as Wi-Fi, cellular, then Ethernet. A network
        // reporting both Wi-Fi and cellular is labelled wifi, and one reporting none of the three
        // is labelled other.
        val type = when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "other"
        }
        // The operator name comes from the telephony service, not from this network. It becomes an
        // empty string when that service is missing or returns null.
        val operator = (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName.orEmpty()
        // trySend never suspends inside the system callback; if the channel is closed or cannot
        // take the value, the state is dropped.
        collector.trySend(NetworkState.NetworkAvailable(operator, type))
    }

    override fun onLost(network: Network) {
        // Sent without checking whether another network is still connected.
        collector.trySend(NetworkState.NetworkLost)
    }
}
