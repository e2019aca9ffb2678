/*
 * Runs an Android service that shows a media notification for an IVS Player, mirrors the player's
 * state and metadata into a MediaSessionCompat, and turns notification taps into player calls.
 * onBind hands out a PlayerBinder wrapping the service, and the public player, title and
 * artworkUrl fields are read again on each notification build. showMediaController puts the
 * service in the foreground with a built notification and fetches the artwork on a background
 * coroutine. Notification buttons send "media_player_action" broadcasts, which ActionReceiver
 * turns into play or pause calls before rebuilding the notification. updateNotification posts
 * nothing until showMediaController has run, and a "hide" start intent clears that flag again.
 */
package co.evlera.ivs.player

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.IBinder
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import com.amazonaws.ivs.player.Player
import mediacontrol.MediaSessionCallback
import mediacontrol.NotificationIcons
import mediacontrol.PlayerBinder
import mediacontrol.ShowController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.URL

class PlayerService : Service() {
    /**
     * When null, the notification shows as paused with position and duration -1, and
     * showMediaController returns early.
     */
    var player: Player? = null
    var title: String? = null
    var artworkUrl: String? = null

    private var artwork: Bitmap? = null
    private var mediaSession: MediaSessionCompat? = null

    /**
     * Rebuilt on every buildNotification call before it is pushed into the media session.
     */
    var playbackState: PlaybackStateCompat? = null
    val callback: MediaSessionCompat.Callback = MediaSessionCallback(this)
    /**
     * Set only after startForeground succeeds and cleared on "hide". While false,
     * updateNotification posts nothing, so no notification appears before the service is in the
     * foreground or after it was hidden.
     */
    private var isForeground = false

    override fun onBind(intent: Intent?): IBinder {
        return PlayerBinder(this)
    }

    private lateinit var actionReceiver: ActionReceiver

    /**
     * Stays null when the package has no launch activity.
     */
    private var mainActivityClass: Class<*>? = null

    override fun onCreate() {
        super.onCreate()

        actionReceiver = ActionReceiver()
        // This action string matches every broadcast PendingIntent built in buildNotification.
        // onDestroy unregisters the receiver.
        registerReceiver(actionReceiver, IntentFilter("media_player_action"))

        val pm: PackageManager = this.packageManager
        val launchIntent: Intent? = pm.getLaunchIntentForPackage(packageName)
        mainActivityClass = launchIntent?.component?.className?.let { Class.forName(it) }

        createNotificationChannel()
    }

    override fun onDestroy() {
        Log.d("!@#$", "onDestroy")
        super.onDestroy()
        unregisterReceiver(actionReceiver)
        // The session is created lazily, so it may still be null here if no notification was ever
        // built.
        mediaSession?.release()
    }

    private inner class ActionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            Log.d("!@#$", "onReceive ${intent?.action}, ${intent?.extras}")
            // The command comes from the "action" extra, not the intent's action. An unknown or
            // missing value changes nothing, but the notification is still rebuilt.
            val action = intent?.getStringExtra("action")
            when (action) {
                "pause" -> player?.pause()
                "play" -> player?.play()
            }
            updateNotification()
        }
    }

    fun updateNotification() {
        if (!isForeground) {
            return
        }
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Uses the same id 123 as startForeground, so this replaces the foreground notification
        // instead of adding a second one.
        notificationManager.notify(123, buildNotification())
    }
    private fun createNotificationChannel() {
        // Notification channels exist only from API 26. The id must match the one used in
        // buildNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "media_notification"
            val channelName = "Media Player"
            val importance = NotificationManager.IMPORTANCE_LOW
            val channel = NotificationChannel(channelId, channelName, importance)
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == "hide") {
            // Passing true removes the notification. Later updateNotification calls then return
            // early until showMediaController runs again.
            stopForeground(true)
            ShowController.instance.setVisible(false)
            isForeground = false
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private fun buildNotification(): Notification {
        // FLAG_CANCEL_CURRENT replaces an earlier PendingIntent with the same request code, so
        // each build gets fresh intents. FLAG_IMMUTABLE is added only on API 26 and above.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
        } else {
            PendingIntent.FLAG_CANCEL_CURRENT
        }

        var pendingIntent: PendingIntent
        run {
            pendingIntent = PendingIntent.getActivity(
                this,
                0,
                Intent(this, mainActivityClass).apply {
                    this.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    this.action = "exit"
                },
                flags,
            )
        }

        val channelId = "media_notification"
        val builder = NotificationCompat.Builder(this, channelId)
            .setContentTitle(title)
            .setAutoCancel(true)
            .setOngoing(true)
            .setSmallIcon(NotificationIcons.smallIcon)
            .setContentIntent(pendingIntent)

        artwork?.let {
            builder.setLargeIcon(it)
        }

        // The pause broadcasts use request codes 1, 2 and 4. PendingIntent matching ignores
        // extras, so only distinct request codes keep these intents from merging with the "play"
        // intent.
        builder.setDeleteIntent(
            PendingIntent.getBroadcast(this, 1, Intent("media_player_action").putExtra("action", "pause"), flags),
        )

        run {
            // Created once and reused across builds, then released in onDestroy.
            if (mediaSession == null) {
                mediaSession = MediaSessionCompat(this, "player")
            }
            // Every state except PLAYING and BUFFERING, including a null player, maps to
            // STATE_PAUSED. For example, IDLE or ENDED becomes paused, so the Play button appears.
            val state = when (player?.state) {
                Player.State.PLAYING -> PlaybackStateCompat.STATE_PLAYING
                Player.State.BUFFERING -> PlaybackStateCompat.STATE_BUFFERING
                else -> PlaybackStateCompat.STATE_PAUSED
            }
            val currentPosition: Long = player?.position ?: -1
            playbackState = PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE)
                .setState(state, currentPosition, 1f)
                .build()
            mediaSession?.run {
                setPlaybackState(playbackState)
                setMetadata(MediaMetadataCompat.Builder().apply {
                    putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, artworkUrl)
                    putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                    artwork?.run {
                        putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, this)
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        putLong(MediaMetadataCompat.METADATA_KEY_DURATION, player?.duration ?: -1)
                    }
                }.build())
                setCallback(callback)
                // The session must be active before it receives media button events routed to
                // callback.
                isActive = true
            }
            builder.setStyle(
                MediaStyle()
                    .setMediaSession(mediaSession!!.sessionToken)
                    .setShowCancelButton(true).setCancelButtonIntent(
                        PendingIntent.getBroadcast(this, 2, Intent("media_player_action").putExtra("action", "pause"), flags),
                    )
                    .setShowActionsInCompactView(),
            )
            // Each build adds exactly one action. A paused state shows Play, while PLAYING or
            // BUFFERING shows Pause.
            if (state == PlaybackStateCompat.STATE_PAUSED) {
                builder.addAction(
                    NotificationCompat.Action(
                        NotificationIcons.play, "Play",
                        PendingIntent.getBroadcast(this, 3, Intent("media_player_action").putExtra("action", "play"), flags),
                    ),
                )
            } else {
                builder.addAction(
                    NotificationCompat.Action(
                        NotificationIcons.pause, "Pause",
                        PendingIntent.getBroadcast(this, 4, Intent("media_player_action").putExtra("action", "pause"), flags),
                    ),
                )
            }
        }
        return builder.build()
    }

    fun showMediaController() {
        if (player == null) {
            return
        }

        // The fetch is launched and not awaited, so startForeground below runs first with the
        // earlier artwork or none. The image is swapped in later through updateNotification on the
        // main thread.
        artworkUrl?.let {
            val job = CoroutineScope(Dispatchers.IO)
            job.launch {
                val bitmap = job.async {
                    val bitmap = try {
                        withContext(Dispatchers.IO) {

                            URL(artworkUrl).openStream()
                        }.use { stream -> BitmapFactory.decodeStream(stream) }
                    } catch (e: IOException) {
                        null
                    }
                    bitmap
                }.await()
                // An IOException leaves bitmap null, which clears any artwork from an earlier
                // show.
                artwork = bitmap
                CoroutineScope(Dispatchers.Main).launch {
                    updateNotification()
                }
            }
        }

        startForeground(
            123,
            buildNotification(),
        )
        isForeground = true
    }

    /**
     * The autoShow flag is ignored.
     */
    fun setAutoShow(autoShow: Boolean) {
        // no-op
    }
}
