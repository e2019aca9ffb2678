/*
 * Builds and runs an audio-only media session. buildInfo reads the attached player's metadata and
 * the cached cover bitmap, picks an action list, and has the inner NotificationBuilder turn them
 * into a MediaStyle notification packed into MediaControlInfo. Notification taps come back through
 * onHandleAction, keyed by the same numeric ids given to each PlaybackAction (0 close, 3
 * play/pause, 10 content). initialize must run first: it attaches the player and starts a
 * coroutine that loads the cover once, stores it in coverBitmap and invalidates the notification
 * so the next build includes it.
 */
package app.injection

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.media.app.NotificationCompat.MediaStyle
import app.background.MediaControlSession
import app.background.MediaControlInfo
import app.playback.PlaybackAction
import app.playback.toPendingIntent
import co.evlera.zenvarex.feature.player.service.PlayerService
import coil.imageLoader
import coil.request.ImageRequest
import mediasession.MediaInfo
import zenvarex.player.ZenvarexPlayerManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 오디오 전용 미디어 서비스용 미디어 세션 구현체
 * 
 * 오디오 재생에 특화된 미디어 세션으로, 단순한 알림과 기본적인 미디어 제어를 제공합니다.
 */
internal class AudioServiceSession(
	service: PlayerService,
	private val playerManager: ZenvarexPlayerManager,
	private val externalScope: CoroutineScope
) : MediaControlSession<PlayerService>(
	service = service,
	sessionId = SESSION_ID,
	tag = SESSION_TAG
) {
	/**
	 * Created once per session with the service as context and reused by every buildInfo; the
	 * notification channel is created lazily on the first build.
	 */
	private var notificationBuilder = NotificationBuilder(
		context = service,
		channelId = CHANNEL_ID,
		channelName = CHANNEL_NAME
	)

	/**
	 * Cached cover art, written only by invalidateWithCoverImage; once set, every later build
	 * reuses it instead of loading again.
	 */
	private var coverBitmap: Bitmap? = null

	/**
	 * player may be null, so each metadata field is read through this?. and falls back to null
	 * when no player is attached.
	 */
	override fun buildInfo(): MediaControlInfo = with(player) {

		val metaData = MediaInfo(
			authorDisplay = this?.sourceMeta()?.author(),
			songTitle = this?.sourceMeta()?.title(),
			channelName = this?.media?.metadata?.channel(),
			coverBitmap = coverBitmap
		)

		// isContentAvailable is true only for live media, which get compactActions with no Seek;
		// all other media, and a missing player, get expandedActions.
		val actions = actionsFor(isContentAvailable())

		val notification =
			notificationBuilder.build2(
				sessionToken = mediaSession.sessionToken, metaData =
					metaData,
				actions = actions
			)


		MediaControlInfo(
			notificationId = NOTIFICATION_ID,
			notification = notification,
			actions = actions,
			mediaInfo = metaData
		)

	}


	/**
	 * Returns true when the id was handled, so the event counts as consumed; any other id,
	 * including 8, returns false.
	 */
	override fun onHandleAction(action: Int, extra: Bundle?): Boolean {
		return when (action) {
			// 닫기
			0 -> {
				playerManager.pause()
				stopPlayer()
				true
			}

			// 콘텐츠
			10 -> {
				// The content action is handled the same way as close: pause, then stop.
				playerManager.pause()
				stopPlayer()
				true
			}

			// 재생/일시정지
			3 -> {
				// Branches are checked in order; a state matching none of them leaves playback
				// unchanged but still returns true.
				when {
					playerManager.isPlaying -> playerManager.pause()
					playerManager.isPaused -> playerManager.play()
					playerManager.isFinishedState || playerManager.isIdleState -> playerManager.replay()
				}
				true
			}

			else -> false
		}
	}

	/**
	 * Passing true yields the three-action list; false yields the four-action list with Seek at
	 * index 2.
	 */
	fun actionsFor(
		isAudio: Boolean
	) = if (isAudio) compactActions() else expandedActions()

	/**
	 * The play/pause icon is chosen when the list is built, so the notification shows the state as
	 * of the last buildInfo; a state matching no branch gives icon 0. The content action has no
	 * icon and is used only to set the notification's tap intent.
	 */
	fun compactActions() = listOfNotNull(
		PlaybackAction(
			id = 3,
			title = "PlayPause",
			iconResId = with(playerManager) {
				when {
					isPlaying -> AppResources.IconPause
					isPaused -> AppResources.IconPlay
					isFinishedState || isIdleState -> AppResources.IconReplay
					else -> 0
				}
			},
			showOnLockScreen = true,
			showInNotification = true
		),
		PlaybackAction(
			id = 0,
			title = "Close",
			iconResId = AppResources.IconClose,
			showOnLockScreen = true,
			showInNotification = true
		),
		PlaybackAction(
			id = 10,
			title = "Content"
		),
	)

	/**
	 * Same as compactActions plus Seek, which gets a notification button but stays out of the
	 * compact view because showOnLockScreen is false.
	 */
	fun expandedActions() = listOfNotNull(
		PlaybackAction(
			id = 3,
			title = "PlayPause",
			iconResId = with(playerManager) {
				when {
					isPlaying -> AppResources.IconPause
					isPaused -> AppResources.IconPlay
					isFinishedState || isIdleState -> AppResources.IconReplay
					else -> 0
				}
			},
			showOnLockScreen = true,
			showInNotification = true
		),
		PlaybackAction(
			id = 0,
			title = "Close",
			iconResId = AppResources.IconClose,
			showOnLockScreen = true,
			showInNotification = true
		),
		PlaybackAction(
			id = 8,
			title = "Seek",
			showOnLockScreen = false,
			showInNotification = true,
			visible = true
		),
		PlaybackAction(
			id = 10,
			title = "Content"
		),
	)

	/**
	 * A null or empty uri refreshes the notification without art. A cached bitmap refreshes it at
	 * once. Otherwise the image is loaded with Coil, and the notification refreshes only if the
	 * result is a BitmapDrawable; any other result, such as a failed load, leaves coverBitmap null
	 * and skips the refresh.
	 */
	private suspend fun invalidateWithCoverImage(uri: Uri?) {
		if (uri == Uri.EMPTY || uri == null) {
			invalidateNotification(tag = "emptyCover")
			return
		}
		if (coverBitmap != null) {
			invalidateNotification(tag = "cacheHit")
		} else {

			val request = ImageRequest.Builder(context())
				.data(uri).build()

			val loader = context().imageLoader

			// execute suspends until the request finishes and reports failure in the result rather
			// than throwing.
			val result = loader.execute(request)


			val drawable = result.drawable

			if (drawable is BitmapDrawable) {
				coverBitmap = drawable.bitmap
				invalidateNotification(tag = "invalidateWithCoverImage")
			}
		}
	}

	private fun isContentAvailable(): Boolean = with(player) {
		this?.media?.isLive() == true
	}

	/**
	 * super runs first, then the player is attached, so the coroutine reads an attached player;
	 * the cover loads asynchronously on externalScope, and initialize returns before it finishes.
	 */
	override fun initialize(): Boolean {
		super.initialize()
		attachPlayer(playerManager.player)
		externalScope.launch {
			invalidateWithCoverImage(player?.media?.resource()?.coverImage())
		}

		return true
	}

	/**
	 * Every buildInfo reports the same NOTIFICATION_ID, so each rebuild refers to one
	 * notification.
	 */
	companion object {
		private const val SESSION_ID = 100
		private const val CHANNEL_ID = "media_notification"
		private const val CHANNEL_NAME = "Media Player"
		private const val NOTIFICATION_ID = 123
		internal const val SESSION_TAG = "AudioServiceSession"
	}

	/**
	 * Declared inner so createContentIntent can call the session's serviceContext().
	 */
	inner class NotificationBuilder @JvmOverloads constructor(
		private val context: Context,
		private val channelId: String,
		private val channelName: String,
		private val channelDescription: String? = null
	) {
		private val notificationManager =
			context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

		/**
		 * Id 10 only sets the tap intent and adds no button. Id 0 adds a button whose intent also
		 * serves as the swipe-dismiss and MediaStyle cancel intent. Every other id becomes a plain
		 * button.
		 */
		fun build2(
			sessionToken: MediaSessionCompat.Token,
			metaData: MediaInfo,
			actions: List<PlaybackAction> = emptyList()
		): Notification {
			if (needsChannel()) {
				createChannel()
			}

			val notificationBuilder =
				NotificationCompat.Builder(context, channelId)

			val mediaStyle = MediaStyle()

			val compactActionIndices = mutableListOf<Int>()

			actions.forEachIndexed { index, action ->

				// 숨김 액션과 id 999 액션은 알림에 넣지 않음
				if (action.hidden || action.id == 999) {
					return@forEachIndexed
				}
				when (action.id) {
					10 -> {
						notificationBuilder.setContentIntent(
							createContentIntent()
						)
					}

					0 -> {
						val pendingIntent =
							action.toPendingIntent(context)

						mediaStyle.setShowCancelButton(true).setCancelButtonIntent(pendingIntent)

						notificationBuilder.setDeleteIntent(
							pendingIntent
						)
						notificationBuilder.addAction(
							action.iconResId,
							action.title,
							pendingIntent
						)
					}

					else -> {
						val pendingIntent =
							action.toPendingIntent(context)

						notificationBuilder.addAction(
							action.iconResId,
							action.title,
							pendingIntent
						)
					}
				}

				// Stored indices are positions in the actions list; play/pause (0) and close (1)
				// set showOnLockScreen and so form the compact view.
				if (action.showOnLockScreen) {
					compactActionIndices.add(index)
				}
			}


			mediaStyle.setMediaSession(sessionToken)
				.setShowActionsInCompactView(*compactActionIndices.toIntArray())

			// setOnlyAlertOnce stops repeated rebuilds from alerting again; VISIBILITY_PUBLIC
			// shows the title and artist on the lock screen.
			return notificationBuilder
				.setSmallIcon(AppResources.IconNotification)
				.setColor(
					ContextCompat.getColor(
						context,
						AppResources.ColorWhiteBase
					)
				)
				.setContentTitle(
					metaData.songTitle
				)
				.setContentText(
					metaData.authorDisplay
				)
				.setLargeIcon(
					metaData.coverBitmap
				)
				.setAutoCancel(true)
				.setOnlyAlertOnce(true)
				.setStyle(mediaStyle)
				.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
				.build()
		}

		/**
		 * IMPORTANCE_LOW lets the media notification appear without sound.
		 */
		@RequiresApi(Build.VERSION_CODES.O)
		private fun createChannel() {
			val channel = NotificationChannel(
				/* id = */ channelId,
				/* name = */ channelName,
				/* importance = */ NotificationManager.IMPORTANCE_LOW
			).apply {
				description = channelDescription
			}
			notificationManager.createNotificationChannel(channel)
		}

		@RequiresApi(Build.VERSION_CODES.O)
		private fun hasChannel(): Boolean =
			notificationManager.getNotificationChannel(channelId) != null

		/**
		 * Channels do not exist below API 26, and the && short-circuits so hasChannel is never
		 * called there.
		 */
		private fun needsChannel(): Boolean =
			Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !hasChannel()

		/**
		 * Resolves the app's launcher activity through the package manager and wraps it in an
		 * immutable PendingIntent with request code 0. Returns null when the package has no launch
		 * intent, leaving the notification without a tap action.
		 */
		private fun createContentIntent(): PendingIntent? {
			fun getActivityClass(): Class<*>? {
				val packageName = serviceContext().packageName
				val launchIntent =
					serviceContext().packageManager.getLaunchIntentForPackage(packageName)
				return launchIntent?.component?.className?.let { Class.forName(it) }
			}

			getActivityClass()?.let {
				val intent = Intent(
					serviceContext(),
					it
				).apply {
					// NEW_TASK is required because the activity is started from a service, not
					// from an activity context.
					flags = flags or Intent.FLAG_ACTIVITY_NEW_TASK
				}
				return PendingIntent.getActivity(
					context,
					0,
					intent,
					PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
				)
			}
			return null
		}
	}
}
