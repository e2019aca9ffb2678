/*
 * Sends flush requests as broadcasts and handles them by calling LogDispatcher. Initializing the
 * object registers it, not exported, for ACTION_FLUSH when the feature gate allows, and keeps the
 * context used for sending. sendFlush always broadcasts message 3, which triggers flush;
 * sendFlushIfDue broadcasts message 5, which triggers flushAndClear, only once flushInterval has
 * passed. Both set lastFlushTime, so either send delays the next due one.
 */
package nelo.broadcast

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import nelo.core.AppContextProvider
import nelo.internal.InternalLog
import nelo.internal.InternalLogConfig
import nelo.internal.NeloFeatureGate
import nelo.settings.FlushSettings

/** Broadcast receiver that forwards flush broadcasts to the log dispatcher. */
@SuppressLint("StaticFieldLeak")
object FlushBroadcastReceiver : BroadcastReceiver() {
    const val ACTION_FLUSH = "com.naver.nelo.sdk.android.flush"
    const val EXTRA_MSG = "MSG"

    @JvmField
    val appContext: Context = run {
        val context = AppContextProvider.context
        // Registers this receiver for flush broadcasts when the feature gate allows it
        try {
            if (NeloFeatureGate.isEnabled(context)) {
                val intentFilter = IntentFilter()
                intentFilter.addAction(ACTION_FLUSH)
                ContextCompat.registerReceiver(context, this, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
            }
        } catch (e: Exception) {
            InternalLog.error(InternalLogConfig.logger, "FlushBroadcastReceiver, init error")
        }
        context
    }

    @JvmField
    @Volatile
    var lastFlushTime = 0L

    fun reset() {}

    fun sendFlush() {
        val intent = Intent().apply {
            action = ACTION_FLUSH
            putExtra(EXTRA_MSG, 3)
        }
        appContext.sendBroadcast(intent)
        lastFlushTime = System.currentTimeMillis()
    }

    fun sendFlushIfDue() {
        // With an interval of 60000 ms and a last send at 100000, a call at 150000 returns early,
        // while a call at 160000 sends.
        if (System.currentTimeMillis() - lastFlushTime < FlushSettings.flushInterval.get()) return
        val intent = Intent().apply {
            action = ACTION_FLUSH
            putExtra(EXTRA_MSG, 5)
        }
        appContext.sendBroadcast(intent)
        lastFlushTime = System.currentTimeMillis()
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (Integer.valueOf(3) == intent.extras?.get(EXTRA_MSG)) {
            LogDispatcher.flush()
        } else if (Integer.valueOf(5) == intent.extras?.get(EXTRA_MSG)) {
            LogDispatcher.flushAndClear()
        }
    }
}
