// STAND-IN for the player SDK's session engine: a control of a playback session's notification.
// Its PendingIntent broadcasts "ACTION_<class>.<title>" with the id in "__ACTION_TYPE__", which
// app.background.MediaControlSession receives.
package app.playback

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

data class PlaybackAction(
    val id: Int,
    val title: String,
    val iconResId: Int = 0,
    val showOnLockScreen: Boolean = false,
    val showInNotification: Boolean = true,
    val visible: Boolean = true,
) {
    /** Not shown as a button of the notification. */
    val hidden: Boolean get() = !visible || !showInNotification

    val intentAction: String get() = "ACTION_${javaClass.canonicalName}.$title"
}

fun PlaybackAction.toPendingIntent(context: Context): PendingIntent = PendingIntent.getBroadcast(
    context,
    id,
    Intent(intentAction).setPackage(context.packageName).putExtra("__ACTION_TYPE__", id),
    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
)
