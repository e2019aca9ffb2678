/*
 * Kotlin helpers around CallItem playback sessions. They turn a SessionAction into notification
 * content or buttons backed by broadcast PendingIntents, and they judge whether a held context is
 * still alive. The start helpers write a target class name and a foreground flag into the caller's
 * Bundle, or a new one, then delegate to requestStart or requestStartWithCallback. They return
 * whatever Runnable those calls give back.
 */
package app.playback

import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import app.playback.CallItem.PlaybackSessionBase.SessionAction
import java.lang.ref.WeakReference

fun SessionAction.updateNotificationAction(notification: NotificationCompat.Builder) {
    val context = notification.mContext
    val actionPendingIntent = createActionPendingIntent(context)
    // Code 10, labelled CONTENT by getActionName, becomes the notification's tap intent instead of
    // a button; hidden actions get no button at all.
    if (code == 10) {
        notification.setContentIntent(actionPendingIntent)
        return
    }
    if (!isHidden) {
        notification.addAction(icon, title, actionPendingIntent)
    }
}

fun SessionAction.getActionIntentAction(): String {
    // Example: canonical name "a.b.Stop" with title "Stop" gives "ACTION_a.b.Stop.Stop".
    return "ACTION_" + javaClass.canonicalName + "." + title
}

/**
 * Returns the Activity's destroyed flag if one is reached. A Service, an Application or a
 * non-wrapper context counts as alive.
 */
internal fun isContextDestroyed(weakReference: WeakReference<Context>): Boolean {
    var context = weakReference.get()
    // Unwrap the context until a component whose lifecycle is known is found
    while (context != null) {
        if (context is Activity) {
            return context.isDestroyed
        }
        if (context is Service) {
            return false
        }
        if (context is Application) {
            return false
        }
        if (context !is ContextWrapper) {
            return false
        }
        context = context.baseContext
    }
    // Reached when the reference was cleared or a wrapper's base context is null; both count as
    // destroyed.
    return true
}

internal fun anyActiveSession(map: Map<Int, CallItem.PlaybackSessionBase>): Boolean {
    // False for an empty map.
    return map.values.any { it.isActive }
}

/**
 * The reified type supplies the class name at the call site. A passed-in extra Bundle is modified
 * in place.
 */
inline fun <reified T : CallItem> CallItem.Companion.start(
    context: Context,
    sessionId: Int,
    foreground: Boolean,
    extra: Bundle? = null,
    noinline callback: (Int, Exception?) -> Unit
): Runnable {
    val className = T::class.java.name
    return requestStart(context, sessionId, (extra ?: Bundle()).apply {
        putString("MSG_EXTRA_CLASS_NAME", className)
        putBoolean("MSG_EXTRA_START_FOREGROUND", foreground)
    }, callback)
}

@Deprecated(
    message = "Use `PlaybackService.start<T>()` instead.",
    replaceWith = ReplaceWith("PlaybackService.start<T>(context, sessionId, foreground, extra, callback)")
)
/**
 * Unlike the inline form, foreground defaults to false here.
 */
fun <T : CallItem> Class<T>.start(
    context: Context,
    sessionId: Int,
    foreground: Boolean = false,
    extra: Bundle? = null,
    callback: (Int, Exception?) -> Unit
): Runnable {
    val className = name
    return CallItem.requestStart(context, sessionId, (extra ?: Bundle()).apply {
        putString("MSG_EXTRA_CLASS_NAME", className)
        putBoolean("MSG_EXTRA_START_FOREGROUND", foreground)
    }, callback)
}

/**
 * Only the foreground flag is set; any class name must already be in the extra Bundle.
 */
fun CallItem.Companion.startForegroundWithCallback(
    context: Context,
    sessionId: Int,
    extra: Bundle? = null,
    callback: CallItem.StartCallback
): Runnable {
    return requestStartWithCallback(context, sessionId, (extra ?: Bundle()).apply {
        putBoolean("MSG_EXTRA_START_FOREGROUND", true)
    }, callback)
}

fun CallItem.Companion.startForeground(
    context: Context,
    sessionId: Int,
    extra: Bundle? = null,
    callback: (Int, Exception?) -> Unit
): Runnable {
    return requestStart(context, sessionId, (extra ?: Bundle()).apply {
        putBoolean("MSG_EXTRA_START_FOREGROUND", true)
    }, callback)
}

/**
 * Any other code is labelled with its number, e.g. 7 gives "UNKNOWN#7".
 */
fun getActionName(action: Int): String {
    return when (action) {
        0 -> "CLOSE"
        1 -> "PLAY"
        2 -> "PAUSE"
        3 -> "PLAYPAUSE"
        4 -> "PREV"
        5 -> "NEXT"
        10 -> "CONTENT"
        999 -> "NOTHING"
        else -> "UNKNOWN#$action"
    }
}

fun SessionAction.createActionPendingIntent(context: Context): PendingIntent {
    // All actions share request code 12, so Android tells their PendingIntents apart by the action
    // string, not the extra. With the update flag, a later call replaces the stored action type.
    // Actions without a code send 999, labelled NOTHING.
    return PendingIntent.getBroadcast(
        context,
        12,
        Intent(getActionIntentAction())
            .setPackage(context.packageName)
            .putExtra("__ACTION_TYPE__", if (hasCode) code else 999),
        // FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE
        201326592
    )
}
