/*
 * Runs a player-focus session that, while it holds a player, keeps a foreground media notification
 * up and listens for broadcasts from that notification's action buttons. When a player attaches,
 * the subclass's NotificationInfo is used to register a receiver for its actions and to start the
 * foreground notification. Unregistering is queued in a disposable bag that is cleared on detach.
 * Player state changes rebuild and re-post the notification, restarting the foreground one when
 * the id changes. On Android O and later, createChannel makes sure a low-importance channel
 * exists.
 */
package app.background

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.media.app.NotificationCompat.MediaStyle
import app.disposable.DisposableBag
import app.disposable.DisposableFactory
import app.logging.nelo2.Logger
import app.playback.PlaybackService
import app.playback.PlayerFocusSession
import app.playback.actionToString
import app.playback.updateNotificationAction
import app.util.getAppSystemService
import app.util.registerReceiverCompat
import ui.Player2

abstract class BackgroundSession(
    service: PlaybackService,
    sessionId: Int,
    sessionLimit: Int
) : PlayerFocusSession(service, sessionId, sessionLimit) {
    private val disposables = DisposableBag()

    /**
     * Reads the action type extra and hands it to onNotificationAction; intents that lack the
     * extra are only logged.
     */
    private val notificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                // 999 marks an intent without an action type
                val type = it.getIntExtra("__ACTION_TYPE__", 999)
                Logger.info(TAG3, "Action Broadcast: ${it.action} type=${actionToString(type)}")

                if (type != 999) {
                    onNotificationAction(type)
                }
            }
        }
    }

    override fun onPlayerAttached(player: Player2) {
        super.onPlayerAttached(player)
        Logger.e(TAG3, "onGotFocus")
        registerNotificationReceiver()
    }

    override fun onPlayerDetached(player: Player2) {
        super.onPlayerDetached(player)
        Logger.e(TAG3, "onLostFocus")
        // Clearing the bag runs the queued unregisterReceiver, so the receiver registered on
        // attach does not outlive the player.
        disposables.clear()

        if (shouldShowNotification()) {
            showNotification()
        }
    }

    /**
     * Returning null skips both the receiver registration and the foreground notification.
     */
    abstract fun getNotificationInfo(): NotificationInfo?

    fun registerNotificationReceiver() {
        getNotificationInfo()?.let { info ->
            if (info.actions.isNotEmpty()) {
                val intentFilter = IntentFilter().apply {
                    info.actions.forEach {
                        // The action string joins the item's class canonical name and actionName,
                        // so an item of class a.B named play gives ACTION_a.B.play; a broadcast
                        // must carry exactly this action to match the filter.
                        val action = "ACTION_${it::class.java.canonicalName}.${it.actionName()}"
                        addAction(action)
                    }
                }
                context.registerReceiverCompat(
                    notificationReceiver,
                    intentFilter
                )
                disposables.add(DisposableFactory.fromAction {
                    context.unregisterReceiver(notificationReceiver)
                })
            }
            // Started even when there are no actions, so the foreground notification does not
            // depend on the receiver being registered.
            startForegroundNotification(info.id, info.notification)
        }
    }

    open fun onNotificationAction(type: Int) {
    }

    @JvmOverloads
    fun cancelNotification(id: Int? = notificationId()) {
        // A null id means there is nothing to cancel; runCatching swallows any failure from the
        // notification manager.
        id?.let {
            runCatching {
                NotificationManagerCompat.from(context).cancel(it)
            }
        }
    }

    @JvmOverloads
    fun invalidateNotification(reason: String = "") {
        Logger.e(TAG3, "invalidateNotification: `$reason`")
        // Does nothing while no notification id is reported.
        notificationId()?.let {
            getNotificationInfo()?.let { info ->
                if (it != info.id) {
                    cancelNotification(it)
                    stopForegroundNotification()
                    startForegroundNotification(
                        info.id,
                        info.notification
                    )
                } else {
                    postNotification(info.notification)
                }
            }
        }
    }

    fun postNotification(notification: Notification) {
        notificationId()?.let {
            runCatching {
                NotificationManagerCompat.from(context).notify(
                    it, notification
                )
            }
        }
    }

    override fun releaseFocus(delay: Long, extra: Bundle?) {
        cancelNotification()
        super.releaseFocus(delay, extra)
    }

    override fun onStateChanged(state: Player2.PlayerState) {
        // Each state change rebuilds the content from getNotificationInfo, so the title, ongoing
        // flag and actions follow playback.
        invalidateNotification("onStateChanged")
    }

    fun createDefaultNotification(
        channelId: String,
        channelName: String,
        smallIcon: Int,
        actions: List<PlaybackService.Action.Item> = emptyList(),
        builder: (NotificationCompat.Builder.() -> Unit)? = null
    ): Notification {
        createChannel(channelId, channelName)
        val style = MediaStyle()
        val notification = NotificationCompat.Builder(service, channelId).apply {
            setStyle(style)
            player?.media?.t()?.title?.let {
                setContentTitle(it)
            }
            setSmallIcon(smallIcon)
            setShowWhen(false)
            setWhen(0)
            // Only while playing is the notification ongoing and alert-once; in any other state
            // the user can dismiss it.
            val isPlaying = (player?.state == Player2.PlayerState.PLAYING)
            setOngoing(isPlaying)
            setOnlyAlertOnce(isPlaying)
            val compactIds = mutableListOf<Int>()
            // Actions are added in list order, so each compact action is recorded by its index;
            // for actions prev, play, next with play and next compact, the compact view shows
            // indices 1 and 2.
            actions.forEachIndexed { index, action ->
                updateNotificationAction(action, this)

                if (action.isCompact()) {
                    compactIds.add(index)
                }
            }
            style.setShowActionsInCompactView(*compactIds.toIntArray())
        }.apply {
            builder?.invoke(this)
        }.build()
        return notification
    }

    /**
     * The id used to post or start the notification, the built notification, and the action items
     * whose broadcasts the receiver accepts.
     */
    data class NotificationInfo(
        val id: Int,
        val notification: Notification,
        val actions: List<PlaybackService.Action.Item>
    )

    companion object {
        const val TAG3 = "BackgroundSession"

        @JvmStatic
        fun createChannel(channelId: String) {
            createChannel(channelId, channelId)
        }

        @JvmStatic
        fun createChannel(channelId: String, name: String) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val manager = getAppSystemService<NotificationManager>(
                    Player2.Companion.get().context
                )
                manager?.let {
                    // A channel is created only when none with this id exists, so an existing
                    // channel keeps its name and importance.
                    if (it.notificationChannels?.firstOrNull { it.id == channelId } == null) {
                        it.createNotificationChannel(
                            NotificationChannel(
                                channelId,
                                name,
                                NotificationManager.IMPORTANCE_LOW
                            )
                        )
                    }
                }
            }
        }
    }
}
