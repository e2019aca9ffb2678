/*
 * Connects the player that currently holds PlayerFocus to an Android media session and keeps its
 * notification up to date. Subclasses supply buildInfo (notification, actions, metadata) and
 * onHandleAction. Session commands, media buttons, broadcast intents and custom actions are all
 * turned into action ids and sent to onHandleAction. onStart runs initSession, which creates the
 * controller and subscribes to focus changes, before registerActionReceiver, whose action update
 * needs that controller. Player events and focus changes refresh the playback state and the
 * notification, and release or detachPlayer clear the listeners and the disposable bag that owns
 * the receiver registration.
 */
package app.background

import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import androidx.core.app.NotificationManagerCompat
import disposable.DisposableActions
import disposable.DisposableBag
import app.logging.nelo2.Logger
import mediasession.MediaController
import mediasession.MediaInfo
import mediasession.MediaSessionConnector
import player.PlayerEventListener
import player.PlayerFocus
import player.PrismPlayer
import app.playback.PlaybackService
import app.playback.PlaybackService.PlaybackSessionBase.PlaybackAction
import service.actionToString
import util.registerReceiverCompat

abstract class MediaControlSession @JvmOverloads constructor(service: PlaybackService, id: Int, tag: String = TAG) : PlaybackService.PlaybackSessionBase(service, id), PlayerEventListener {
    companion object {
        const val TAG = "MediaControlSession"

        const val CUSTOM_ACTION_TYPE = 19
        const val EXTRA_ACTION_KEY = "com.naver.prismplayer.service.session.MediaControlSession.ExtraActionKey"
    }

    data class MediaControlInfo(val notificationId: Int,
                                val notification: Notification,
                                val actions: List<PlaybackAction>,
                                val metaData: MediaInfo?)

    private var player: PrismPlayer? = null

    private var playerHolder: PlayerFocus? = null

    /**
     * Lazy, but sessionConnector's initializer reads mediaSession, so the session is still created
     * during construction.
     */
    private val mediaSessionLazy = lazy { MediaSessionCompat(service, tag) }

    private val mediaSession: MediaSessionCompat
        get() = mediaSessionLazy.value

    open val sessionConnector: MediaSessionConnector = MediaSessionConnector(service, mediaSession.sessionToken, true)

    // Action id to the matching PlaybackStateCompat action flag
    open val actionFlags = mapOf(
        1 to PlaybackStateCompat.ACTION_PLAY,
        2 to PlaybackStateCompat.ACTION_PAUSE,
        3 to PlaybackStateCompat.ACTION_PLAY_PAUSE,
        5 to PlaybackStateCompat.ACTION_SKIP_TO_NEXT,
        4 to PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS,
        6 to PlaybackStateCompat.ACTION_FAST_FORWARD,
        7 to PlaybackStateCompat.ACTION_REWIND,
        8 to PlaybackStateCompat.ACTION_SEEK_TO)

    /**
     * Reverse lookup from a flag back to its action id, rebuilt from actionFlags on every read so
     * that overridden maps are respected.
     */
    private val flagActionIds: Map<Long, Int>
        get() = actionFlags.map { it.value to it.key }.toMap()

    /**
     * Ids offered by the last built control info; onHandleMediaButton checks it to choose between
     * play/pause and separate play or pause.
     */
    private var actionIds = listOf<Int>()

    private var controller: MediaController? = null

    private var customActions: List<PlaybackAction> = listOf()

    private val disposables = DisposableBag()

    /**
     * Set while actionReceiver is registered and reset by the disposable that unregisters it, so
     * attachPlayer can tell whether to register again.
     */
    private var receiverRegistered = false

    abstract fun buildInfo(): MediaControlInfo?

    abstract fun onHandleAction(actionId: Int, extras: Bundle?): Boolean

    @JvmOverloads
    fun invalidateControlInfo(reason: String = "") {
        Logger.e(TAG, "invalidateNotification: `$reason`")

        // Nothing is refreshed when the subclass returns null.
        val controlInfo = buildInfo() ?: return
        actionIds = controlInfo.actions.map { it.actionId }
        updateCustomActions(controlInfo)

        val notificationId = getNotificationId()
        // The same id is reposted in place. Otherwise the old notification is cancelled and the
        // service is promoted again with the new one: for example, current id 10 and new id 11
        // cancels 10 and starts foreground with 11. No current id also takes this path.
        if (notificationId != null && notificationId == controlInfo.notificationId) {
            postNotification(controlInfo.notification)
        } else {
            getNotificationId()?.also { cancelNotification(it) }
            setOngoing(false)
            startForeground(controlInfo.notificationId, controlInfo.notification)
        }
    }

    // Id 0 or custom ids from 1000 on that have no standard action flag
    private fun isActionVisible(action: PlaybackAction): Boolean {
        // Custom actions are id 0 or ids of 1000 and above without a flag. Id 5 maps to a standard
        // flag and is hidden, and 1000 is shown unless a subclass maps it in actionFlags.
        return action.actionId == 0 || (action.actionId >= 1000 && !actionFlags.containsKey(action.actionId))
    }

    private val playerListener = object : PlayerFocus.Observer {
        override fun onPriorityRangeChanged(oldPriority: Int, newPriority: Int) {
            super.onPriorityRangeChanged(oldPriority, newPriority)
            if (oldPriority != newPriority) {
                // A focus holder without a player matches neither branch, so nothing changes.
                if (PlayerFocus.current() != null) {
                    PlayerFocus.current()?.player?.let { attachPlayer(it, oldPriority, newPriority) }
                } else {
                    detachPlayer()
                }
            }
        }
    }

    open fun attachPlayer(player: PrismPlayer, oldPriority: Int, newPriority: Int) {
        // The controller exists only after initSession, so before that the receiver is not
        // registered here.
        if (!receiverRegistered && controller != null) {
            registerActionReceiver()
        }
        setPlayer(player)
        playerHolder = PlayerFocus.current()
        updatePlaybackState()
        invalidateControlInfo("Attaching Player")
    }

    private val actionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intentOrNull: Intent?) {
            val intent = intentOrNull ?: return
            // A missing type extra yields 999, which is logged and then ignored.
            val type = intent.getIntExtra("__ACTION_TYPE__", 999)
            Logger.i(TAG, "Action Broadcast: ${intent.action} type=${actionToString(type)}")

            if (type != 999) {
                onHandleAction(type, null)
            }
        }
    }

    open fun toCustomAction(action: PlaybackAction): PlaybackStateCompat.CustomAction? {
        // The action id, as a string, becomes the custom action's action string.
        return PlaybackStateCompat.CustomAction.Builder(action.actionId.toString(), action.actionName, action.iconResId).build()
    }

    // @formatter:off
    open fun onHandleControlAction(player: PrismPlayer?, flag: Long, extras: Bundle?): Boolean = flagActionIds[flag]?.let { onHandleAction(it, extras) } ?: false
    /**
     * Only ACTION_DOWN is handled, so each press is dispatched once even though its release also
     * arrives.
     */
    open fun onHandleMediaButton(player: PrismPlayer?, intent: Intent): Boolean {
        val keyEvent = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT) ?: return false
        val action = keyEvent.action
        val keyCode = keyEvent.keyCode

        Logger.e(TAG, "onHandleMediaButton : keycode = $keyCode action = $action")

        if (action != KeyEvent.ACTION_DOWN) return false

        // Play and pause keys become play/pause when that action (3) is offered
        val actionId = when (keyCode) {
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> 3
            KeyEvent.KEYCODE_MEDIA_NEXT -> 5
            KeyEvent.KEYCODE_MEDIA_PREVIOUS -> 4
            KeyEvent.KEYCODE_MEDIA_REWIND -> 7
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> 6
            // For example, PLAY with actionIds [1, 2] gives 1, and with [3] gives 3.
            KeyEvent.KEYCODE_MEDIA_PLAY -> if (actionIds.contains(3)) 3 else 1
            KeyEvent.KEYCODE_MEDIA_PAUSE -> if (actionIds.contains(3)) 3 else 2
            else -> 999
        }

        // Unmapped keys still reach onHandleAction with 999.
        return onHandleAction(actionId, null)
    }
    // @formatter:on

    fun List<PlaybackAction>.combineFlags(): Long {
        // Ors the flags of enabled actions whose ids have a mapping. Enabled ids 1 and 5 give
        // ACTION_PLAY or ACTION_SKIP_TO_NEXT, and disabled or unmapped ids add nothing.
        val activeFlags = fold(0L) { flag, action ->
            if (action.isEnabled) {
                actionFlags[action.actionId]?.let { flag or it } ?: flag
            } else {
                flag
            }
        }
        return activeFlags
    }

    private fun updateCustomActions(info: MediaControlInfo) {
        // Without a controller nothing is pushed.
        controller?.let {
            val actions = info.actions.filter { isActionVisible(it) && it.isEnabled }
            it.enabledActions = info.actions.combineFlags()
            it.mediaInfo = info.metaData
            // Custom actions are rebuilt only when the filtered list differs, by element equality,
            // from the last one pushed.
            if (customActions != actions) {
                customActions = actions
                it.customActions = actions.mapNotNull { action -> toCustomAction(action) }
            }
        }
    }

    fun postNotification(notification: Notification) {
        // Posts only while a notification id is known, and any failure from the notification
        // manager is swallowed.
        val id = getNotificationId() ?: return
        runCatching { NotificationManagerCompat.from(context).notify(id, notification) }
    }

    override fun onStart(): Boolean {
        // initSession must come first, because registerActionReceiver pushes actions through the
        // controller it creates.
        initSession()
        registerActionReceiver()
        return true
    }

    override fun onCustomAction(type: Int, extras: Bundle?) {
        if (type == CUSTOM_ACTION_TYPE && extras != null) {
            // Bundle.getInt returns 0 for a missing key, so a bundle without the key dispatches
            // action 0.
            val actionId = extras.getInt(EXTRA_ACTION_KEY)
            if (actionId != 999) {
                onHandleAction(actionId, null)
            }
        }
    }

    override fun onStop(flags: Long, extras: Bundle?) {
        // release drops the focus observer and the receiver before the media session itself is
        // released.
        release()
        mediaSession.release()
        cancelNotification()
        finishSession()
    }

    override fun onStateChanged(state: PrismPlayer.PlayerState) {
        updatePlaybackState()
        invalidateControlInfo("timeline changed")
    }

    override fun onTimelineChanged(timeline: Boolean) {
        updatePlaybackState()
        invalidateControlInfo("timeline changed")
    }

    override fun onProgress(position: Long, duration: Long, bufferedPosition: Long) {
        // Progress ticks refresh the notification only for live media.
        if (player?.media?.mediaMetaOrNull?.isLive == true) {
            invalidateControlInfo("Progress")
        }
    }

    fun getPlayer(): PrismPlayer? = player
    fun getPlayerHolder(): PlayerFocus? = playerHolder

    fun getMediaSession() = mediaSession

    fun setPlayerHolder(playerHolder: PlayerFocus?) {
        this.playerHolder = playerHolder
    }

    open fun updatePlaybackState() {
        val localPlayer = player ?: return
        // A player with no state leaves the session state as it was.
        val state = localPlayer.state ?: return
        when (state) {
            // Buffering counts as playing.
            PrismPlayer.PlayerState.PLAYING, PrismPlayer.PlayerState.BUFFERING -> sessionConnector.setPlaying()
            else -> sessionConnector.setPaused()
        }
    }

    @JvmOverloads
    fun cancelNotification(notificationId: Int? = getNotificationId()) {
        if (notificationId != null) {
            runCatching { NotificationManagerCompat.from(context).cancel(notificationId) }
        }
    }

    open fun detachPlayer() {
        setPlayer(null)
        playerHolder = null

        // Clearing the bag unregisters actionReceiver and resets receiverRegistered, so the next
        // attachPlayer registers it again.
        disposables.clear()

        if (isReady) {
            refreshAfterDetach()
        }
    }

    /**
     * Leaves the media session open so that initSession can reuse it. Calling it first in
     * initSession keeps repeated calls from stacking observers or receivers.
     */
    fun release() {
        controller?.mediaButtonListener = null
        setPlayer(null)
        controller = null
        customActions = listOf()
        sessionConnector.setPaused()

        PlayerFocus.removeObserver(playerListener)
        disposables.clear()
    }

    fun initSession() {
        release()

        // The session activity is null when the package has no launch intent.
        val intent = service.packageManager?.getLaunchIntentForPackage(service.packageName)?.let {
            PendingIntent.getActivity(service, 0, it, PendingIntent.FLAG_IMMUTABLE)
        }

        mediaSession.setSessionActivity(intent)

        controller = MediaController(service, mediaSession).also {
            it.setCommandListener(this::onHandleControlAction)
            it.setCustomActionListener(this::onHandleAction)
            it.mediaButtonListener = this::onHandleMediaButton
        }

        // Picks up a player that already holds focus, because the observer only reports later
        // changes.
        PlayerFocus.current()?.player?.let {
            setPlayer(it)
            playerHolder = PlayerFocus.current()
        }

        PlayerFocus.addObserver(playerListener)
    }

    fun registerActionReceiver() {
        val controlInfo = buildInfo() ?: return
        // An empty action list skips the receiver but still starts the foreground notification.
        if (controlInfo.actions.isNotEmpty()) {
            actionIds = controlInfo.actions.map { it.actionId }
            updateCustomActions(controlInfo)

            val filters = IntentFilter().apply {
                controlInfo.actions.forEach {
                    // Every action gets its own filter string built from the action's class name
                    // and actionName, so broadcasts must use the same form.
                    addAction("ACTION_${it.javaClass.canonicalName}.${it.actionName}")
                }
            }
            val receiver = actionReceiver
            context.registerReceiverCompat(receiver, filters)
            receiverRegistered = true
            disposables.add(DisposableActions.create {
                context.unregisterReceiver(receiver)
                receiverRegistered = false
            })
        }
        startForeground(controlInfo.notificationId, controlInfo.notification)
    }

    fun setPlayer(newPlayer: PrismPlayer?) {
        val player = player
        // Setting the same player again keeps its listener from being added twice.
        if (player == newPlayer) return

        // The event listener moves to the new player, so only one player reports to this session.
        player?.removeEventListener(this)
        newPlayer?.addEventListener(this)

        if (newPlayer != null) {
            controller?.attachPlayer(newPlayer)
        } else {
            controller?.detachPlayer()
        }

        this.player = newPlayer
    }
}
