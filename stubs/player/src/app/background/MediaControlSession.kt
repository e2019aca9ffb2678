// STAND-IN for the player SDK's session engine: a playback session that shows its player in a
// media session (MediaSessionCompat) and a foreground notification, and hands the notification's
// and the media session's controls to onHandleAction. The tree's app/background/MediaControlSession.kt
// is another, non-generic version built on the SDK's missing PlayerFocus and MediaController.
package app.background

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import app.playback.PlaybackAction
import app.playback.PlaybackService
import mediasession.MediaInfo
import playback.SessionManager
import player.PlayerEventListener
import player.VideoPlayer

data class MediaControlInfo(
    val notificationId: Int,
    val notification: Notification,
    val actions: List<PlaybackAction>,
    val mediaInfo: MediaInfo?,
)

abstract class MediaControlSession<S : PlaybackService>(
    service: S,
    sessionId: Int,
    tag: String,
) : SessionManager.Session(service, sessionId), PlayerEventListener {
    val mediaSession = MediaSessionCompat(service, tag)

    var player: VideoPlayer? = null
        private set

    private var notificationId: Int? = null
    private var actionIds = emptyList<Int>()
    private var receiver: BroadcastReceiver? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    abstract fun buildInfo(): MediaControlInfo

    /** Handles the control [action] (a PlaybackAction id); false when it is not handled. */
    abstract fun onHandleAction(action: Int, extra: Bundle?): Boolean

    override fun initialize(): Boolean {
        mediaSession.setCallback(object : MediaSessionCompat.Callback() {
            override fun onPlay() {
                if (player?.state != VideoPlayer.State.PLAYING) onHandleAction(playPauseOr(1), null)
            }

            override fun onPause() {
                if (player?.state == VideoPlayer.State.PLAYING) onHandleAction(playPauseOr(2), null)
            }

            override fun onStop() {
                onHandleAction(0, null)
            }
        })
        mediaSession.isActive = true
        val info = buildInfo()
        registerActionReceiver(info.actions)
        show(info)
        return true
    }

    fun attachPlayer(newPlayer: VideoPlayer?) {
        if (player === newPlayer) return
        player?.removeEventListener(this)
        player = newPlayer
        newPlayer?.addEventListener(this)
        invalidateNotification("attachPlayer")
    }

    /** Rebuilds the notification and the media session's state from buildInfo, on the main thread. */
    fun invalidateNotification(tag: String = "") {
        if (Looper.myLooper() == Looper.getMainLooper()) show(buildInfo())
        else mainHandler.post { if (receiver != null) show(buildInfo()) }
    }

    /** Ends this session (its notification goes; the service stops once it holds no session). */
    fun stopPlayer() {
        SessionManager.stop(service, sessionId)
    }

    override fun onStateChanged(state: VideoPlayer.State) {
        invalidateNotification("onStateChanged")
    }

    override fun onProgress(position: Long, duration: Long, bufferedPosition: Long) {
        updatePlaybackState()
    }

    override fun release() {
        player?.removeEventListener(this)
        player = null
        receiver?.let { service.unregisterReceiver(it) }
        receiver = null
        mediaSession.isActive = false
        mediaSession.release()
        notificationId?.let { NotificationManagerCompat.from(service).cancel(it) }
        notificationId = null
    }

    private fun show(info: MediaControlInfo) {
        actionIds = info.actions.map { it.id }
        updateMetadata(info.mediaInfo)
        updatePlaybackState()
        if (notificationId == info.notificationId) {
            runCatching { NotificationManagerCompat.from(service).notify(info.notificationId, info.notification) }
        } else {
            notificationId?.let { NotificationManagerCompat.from(service).cancel(it) }
            notificationId = info.notificationId
            ServiceCompat.startForeground(
                service,
                info.notificationId,
                info.notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK,
            )
        }
    }

    private fun updateMetadata(info: MediaInfo?) {
        mediaSession.setMetadata(
            MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, info?.songTitle)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, info?.authorDisplay)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, info?.channelName)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ART, info?.coverBitmap)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, player?.duration ?: 0L)
                .build(),
        )
    }

    private fun updatePlaybackState() {
        val state = when (player?.state) {
            VideoPlayer.State.PLAYING -> PlaybackStateCompat.STATE_PLAYING
            VideoPlayer.State.LOADING, VideoPlayer.State.INITIAL_BUFFERING, VideoPlayer.State.BUFFERING ->
                PlaybackStateCompat.STATE_BUFFERING
            VideoPlayer.State.LOADED, VideoPlayer.State.PAUSED -> PlaybackStateCompat.STATE_PAUSED
            VideoPlayer.State.FINISHED, VideoPlayer.State.STOPPED -> PlaybackStateCompat.STATE_STOPPED
            VideoPlayer.State.ERROR -> PlaybackStateCompat.STATE_ERROR
            else -> PlaybackStateCompat.STATE_NONE
        }
        val actions = actionIds.fold(0L) { flags, id -> flags or (ACTION_FLAGS[id] ?: 0L) }
        mediaSession.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setState(state, player?.currentPosition ?: 0L, if (state == PlaybackStateCompat.STATE_PLAYING) 1f else 0f)
                .setActions(actions)
                .build(),
        )
    }

    private fun registerActionReceiver(actions: List<PlaybackAction>) {
        if (actions.isEmpty()) return
        val filter = IntentFilter().apply { actions.forEach { addAction(it.intentAction) } }
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val type = intent?.getIntExtra("__ACTION_TYPE__", 999) ?: 999
                if (type != 999) onHandleAction(type, null)
            }
        }
        ContextCompat.registerReceiver(service, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        this.receiver = receiver
    }

    private fun playPauseOr(id: Int) = if (actionIds.contains(3)) 3 else id

    private companion object {
        val ACTION_FLAGS = mapOf(
            0 to PlaybackStateCompat.ACTION_STOP,
            1 to PlaybackStateCompat.ACTION_PLAY,
            2 to PlaybackStateCompat.ACTION_PAUSE,
            3 to (PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE),
            8 to PlaybackStateCompat.ACTION_SEEK_TO,
        )
    }
}
