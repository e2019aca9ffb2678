/*
 * Turns connectivity changes from two sources into onConnected or onDisconnected calls on
 * registered listeners. One source is broadcasts delivered to onReceive; the other is a
 * default-network callback registered with ConnectivityManager when the object is first
 * initialized. Every event also queues a Runnable on TrackEventQueue that refreshes the network
 * type and host in BasicInfoManager. Listeners are kept in a copy-on-write list, so they can be
 * added or removed while a notification is running.
 */
package nelo.broadcast

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import nelo.core.AppContextProvider
import app.logging.BasicInfoManager
import nelo.internal.InternalLogConfig
import nelo.internal.InternalLog
import app.cyvevik.logging.TrackEventQueue
import java.util.concurrent.CopyOnWriteArrayList

object NetworkChangeReceiver : BroadcastReceiver() {
    const val TAG = "NetworkChangeReceiver"

    private val listeners = CopyOnWriteArrayList<OnNetworkChangeListener>()

    /**
     * This runs once, on first access to the object, and needs AppContextProvider.context. If
     * registration throws, only a log entry is written and the broadcast path still works.
     */
    init {
        try {
            registerNetworkCallback(AppContextProvider.context)
        } catch (e: Exception) {
            InternalLog.error(InternalLogConfig.logger, "NetworkChangeReceiver, init error")
        }
    }

    /**
     * The body is empty on purpose: calling prepare only forces the init block above to run, which
     * registers the callback.
     */
    fun prepare() {
        // do nothing
    }

    fun notifyConnected() {
        if (listeners.size > 0) {
            // The loop walks a snapshot of the list. A listener added or removed during the loop
            // takes effect from the next notification. If a listener throws, the remaining
            // listeners are skipped, and the calling handler catches and logs the exception.
            for (listener in listeners) {
                listener.onConnected()
            }
        }
    }

    fun notifyDisconnected() {
        if (listeners.size > 0) {
            for (listener in listeners) {
                listener.onDisconnected()
            }
        }
    }

    fun addListener(listener: OnNetworkChangeListener) {
        this.listeners.add(listener)
    }

    fun removeListener(listener: OnNetworkChangeListener) {
        this.listeners.remove(listener)
    }

    interface OnNetworkChangeListener {
        fun onConnected()
        fun onDisconnected()
    }

    // While set, the next broadcast is ignored once and the flag is cleared.
    var skipNextReceive = true

    fun registerNetworkCallback(context: Context) {
        // Each call registers a new callback, and nothing in this object unregisters it.
        // registerDefaultNetworkCallback needs API 24; on failure it throws to the caller.
        val networkCallback: NetworkCallback = DefaultNetworkCallback()
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).registerDefaultNetworkCallback(
            networkCallback
        )
    }

    override fun onReceive(context: Context, intent: Intent?) {
        try {
            // The refresh is queued before the skip check, so even a skipped broadcast updates the
            // network info.
            TrackEventQueue.addTask(RefreshTask)

            // Because the flag starts true, the first broadcast after load only refreshes the info
            // and notifies no listener.
            if (skipNextReceive) {
                skipNextReceive = false
                return
            }

            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // A null activeNetworkInfo, meaning no active network, falls to the disconnected
            // branch.
            val netInfo = cm.activeNetworkInfo

            when {
                netInfo != null && netInfo.isConnected -> {
                    InternalLog.info(
                        InternalLogConfig.logger,
                        "NetworkChangeReceiver onReceive: connected"
                    )
                    notifyConnected()
                }
                else -> {
                    InternalLog.info(
                        InternalLogConfig.logger,
                        "NetworkChangeReceiver onReceive: disconnected"
                    )
                    notifyDisconnected()
                }
            }
        } catch (e: Exception) {
            InternalLog.error(InternalLogConfig.logger, "NetworkChangeReceiver, onReceive error")
        }
    }

    @SuppressLint("NewApi")
    private class DefaultNetworkCallback : NetworkCallback() {
        override fun onCapabilitiesChanged(
            network: Network, networkCapabilities: NetworkCapabilities
        ) {
            try {
                // This fires on every capability change, so onConnected can repeat for the same
                // network. Losing the INTERNET capability sends no disconnect; only onLost does
                // that.
                TrackEventQueue.addTask(ConnectedRefreshTask)
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    InternalLog.info(
                        InternalLogConfig.logger,
                        "NetworkChangeReceiver onCapabilitiesChanged: connected"
                    )
                    notifyConnected()
                }
            } catch (e: Exception) {
                InternalLog.error(
                    InternalLogConfig.logger,
                    "NetworkCallback onCapabilitiesChanged, error"
                )
            }
        }

        override fun onLost(network: Network) {
            try {
                TrackEventQueue.addTask(LostRefreshTask)
                InternalLog.info(
                    InternalLogConfig.logger,
                    "NetworkChangeReceiver onLost: disconnected"
                )
                // onLost notifies disconnection unconditionally, whatever the network's state.
                notifyDisconnected()
            } catch (e: Exception) {
                InternalLog.error(
                    InternalLogConfig.logger,
                    "NetworkCallback onLost, error"
                )
            }
        }

        /**
         * It does the same work as RefreshTask but is a separate object queued only from
         * onCapabilitiesChanged.
         */
        object ConnectedRefreshTask : Runnable {
            override fun run() {
                BasicInfoManager.updateNetworkType()
                BasicInfoManager.updateNetworkHost()
            }
        }

        object LostRefreshTask : Runnable {
            override fun run() {
                BasicInfoManager.updateNetworkType()
                BasicInfoManager.updateNetworkHost()
            }
        }
    }

    /**
     * This task is queued from onReceive on every broadcast, including a skipped one.
     */
    object RefreshTask : Runnable {
        override fun run() {
            BasicInfoManager.updateNetworkType()
            BasicInfoManager.updateNetworkHost()
        }
    }

}
