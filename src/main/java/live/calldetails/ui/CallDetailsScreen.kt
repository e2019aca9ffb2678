/*
 * Hosts the playback screen for a live or recorded call: it shows the player, its popups and chat,
 * and manages device orientation, fullscreen, brightness, picture-in-picture and the background
 * player service. CallDetailsRoute reads the view model's state flows and wires side effects to
 * the activity window and to PlayerService. It then hands plain state and callbacks to the private
 * CallDetailsScreen, which draws the popups and the LIVE or VOD content inside a Scaffold. All
 * playback UI depends on rememberCallPlayer returning a player. CallLogParams flow through a
 * composition local so every analytics event in the screen shares the same stream fields.
 */
package live.calldetails.ui

import analytics.LocalEventLogger as LocalAnalyticsLogger
import android.annotation.SuppressLint
import android.app.PictureInPictureParams
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import co.evlera.zenvarex.feature.player.service.PlayerService
import common.ActivityWindowEffect
import common.CommonBottomSheet
import commonui.component.LifecycleEffect as LifecycleObserverEffect
import common.NoticeDialog
import common.SystemBarsEffect
import common.disableCallWindow
import common.enableCallWindow
import common.hideSystemBars
import common.rememberActivity
import common.rememberWindowInsetsController
import common.showSystemBars
import commonui.component.withContentDescription as testTagId
import config.LocalFeatureConfig
import app.notification.NotificationItem as AppEvent
import app.inapp.notification.InAppNotiConsumer as AppEventListener
import java.util.Calendar
import kotlinx.coroutines.delay
import livechat.CallLogParams
import app.chat.ui.ChatUiModel as ChatMessage
import livechat.LocalCallLogParams
import app.model.CallType
import app.model.PerformAction as ChatAction
import app.model.DeviceOrientation as LockPosition
import model.VideoOrientation
import pip.UserLeaveHintEffect
import pip.isInPictureInPictureMode
import pip.rememberCallPlayer
import player.CallPlayer
import app.theme.ZenvarexTheme as AppTheme
import util.PlayerScreenUtils

/**
 * Test tag set on the chat actions bottom sheet so UI tests can find it.
 */
const val LIVE_CHAT_ACTIONS_POPUP_TAG = "live_chat_actions_popup"
/**
 * Wait in milliseconds, 3 seconds, between the call ending and the automatic exit or ended screen;
 * the wait is skipped in picture-in-picture.
 */
const val AUTO_EXIT_DELAY_MILLIS = 3000L
const val UNSET_VALUE = -1.0f

/**
 * The lint suppression covers the fixed portrait and landscape orientation requests made
 * throughout this route.
 */
@SuppressLint("SourceLockedOrientationActivity")
@Composable
fun CallDetailsRoute(
	viewModel: CallDetailsViewModel = hiltViewModel(),
) {
	val activity = rememberActivity()
	val configuration = LocalConfiguration.current
	val insetsController = rememberWindowInsetsController()
	val featureConfig = LocalFeatureConfig.current
	val uiState by viewModel.uiState.collectAsStateWithLifecycle()
	val orientationLock by viewModel.orientationLock.collectAsStateWithLifecycle()
	val isControllerVisible by viewModel.isControllerVisible.collectAsStateWithLifecycle()
	val isFullScreen by viewModel.isFullScreen.collectAsStateWithLifecycle()
	// Collected with CREATED as the minimum state rather than the default STARTED, so a stop
	// request is still seen while the activity is stopped in the background.
	val shouldStopPlayerService by viewModel.shouldStopPlayerService.collectAsStateWithLifecycle(
		minActiveState = Lifecycle.State.CREATED,
	)
	val chatText by viewModel.chatText
	// Starts from the window's current brightness; every later change is pushed back to the window
	// by the effect keyed on brightness below.
	var brightness by remember { mutableFloatStateOf(PlayerScreenUtils.getBrightness(activity)) }
	// May be null; the back handler, PiP handling, player preparation and the whole screen content
	// are only set up when a player exists.
	val callPlayer = rememberCallPlayer()
	val isInPipMode = isInPictureInPictureMode()

	// Remembered without keys; uiState is read through its State each time the lambda runs, so the
	// orientation check always sees the latest value. For landscape video, leaving fullscreen
	// means requesting portrait orientation instead of calling the view model.
	val onExitFullScreen: () -> Unit = remember {
		{
			if (uiState.orientation == VideoOrientation.LANDSCAPE) {
				activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
			} else {
				viewModel.exitFullScreen()
			}
		}
	}
	// Landscape video enters fullscreen by rotating the activity; SENSOR_LANDSCAPE allows either
	// landscape rotation. Other videos toggle the view model's fullscreen flag.
	val onEnterFullScreen: () -> Unit = remember {
		{
			if (uiState.orientation == VideoOrientation.LANDSCAPE) {
				activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
			} else {
				viewModel.enterFullScreen()
			}
		}
	}

	// Only call notifications reach the view model; any other event yields false.
	AppEventListener { event ->
		(event as? AppEvent.Call)?.let { viewModel.handleCallEvent(it) } ?: false
	}
	SystemBarsEffect(insetsController)
	ActivityWindowEffect(activity)

	if (callPlayer != null) {
		// Rebuilt only when one of the four keyed fields changes. The constructor order is
		// streamId, channelId, artistUserNo, isAudio, which differs from the key order.
		val logParams = remember(uiState.streamId, uiState.artistUserNo, uiState.isAudio, uiState.channelId) {
			CallLogParams(uiState.streamId, uiState.channelId, uiState.artistUserNo, uiState.isAudio)
		}
		// True only when the player supports realtime and the feature flag turns it on; the
		// remember key rebuilds it when the flag changes.
		val isRealtimeAvailable by remember(featureConfig.isRealtimeEnabled) {
			derivedStateOf { callPlayer.isRealtimeSupported && featureConfig.isRealtimeEnabled }
		}
		// PiP or background play is offered only while the call is still running and the player is
		// playing or buffering; the remember is rebuilt when isEnded changes.
		val canEnterPip by remember(uiState.isEnded) {
			derivedStateOf { !uiState.isEnded && (callPlayer.isPlaying || callPlayer.isBuffering) }
		}

		// Back is resolved in priority order: leave fullscreen first, then try to keep playing
		// outside the screen, and only otherwise close. For example, a playing call that is not
		// fullscreen goes to PiP rather than closing.
		BackHandler {
			if (isFullScreen) {
				onExitFullScreen()
			} else if (canEnterPip) {
				// Falls back to background playback when picture-in-picture can't be entered
				if (PlayerScreenUtils.isPipSupported()) {
					val params = PictureInPictureParams.Builder().build()
					// When enterPip reports failure, playback continues through a background
					// PlayerService session and the task is sent behind other apps.
					if (!PlayerScreenUtils.enterPip(activity, params)) {
						PlayerService.startSession(activity)
						activity.moveTaskToBack(false)
					}
				} else {
					PlayerService.startSession(activity)
					activity.moveTaskToBack(false)
				}
			} else {
				viewModel.close()
			}
		}

		// Same PiP and background logic as Back, triggered when the user leaves the app, for
		// example with Home. Unlike Back, it never closes the screen when PiP isn't possible.
		UserLeaveHintEffect {
			if (canEnterPip) {
				if (PlayerScreenUtils.isPipSupported()) {
					val params = PictureInPictureParams.Builder().build()
					if (!PlayerScreenUtils.enterPip(activity, params)) {
						PlayerService.startSession(activity)
						activity.moveTaskToBack(false)
					}
				} else {
					PlayerService.startSession(activity)
					activity.moveTaskToBack(false)
				}
			}
		}

		// Initializes the player when the lifecycle reports ON_CREATE.
		LifecycleEventEffect(Lifecycle.Event.ON_CREATE) {
			callPlayer.initialize()
		}

		// Prepares again each time the source changes and skips a null source. VOD resumes at the
		// saved position; any other type starts at 0.
		LaunchedEffect(uiState.source) {
			val source = uiState.source
			if (source != null) {
				callPlayer.prepare(
					source,
					true,
					if (uiState.callType == CallType.VOD) uiState.resumePosition else 0L,
				)
			}
		}

		// Makes the log params visible to the analytics calls inside CallDetailsScreen through
		// LocalCallLogParams.
		CompositionLocalProvider(LocalCallLogParams provides logParams) {
			CallDetailsScreen(
				callPlayer = callPlayer,
				uiState = uiState,
				isRealtimeAvailable = isRealtimeAvailable,
				isInPipMode = isInPipMode,
				isControllerVisible = isControllerVisible,
				isFullScreen = isFullScreen,
				canEnterPip = canEnterPip,
				brightness = brightness,
				chatText = chatText,
				onChatTextChange = viewModel::onChatTextChange,
				onMoreClick = viewModel::onMoreClick,
				onCloseClick = viewModel::onCloseClick,
				onToggleFullScreen = {
					if (isFullScreen) {
						onExitFullScreen()
					} else {
						onEnterFullScreen()
					}
				},
				onBrightnessChange = { brightness = it },
				onChatInputClick = viewModel::onChatInputClick,
				onShareClick = viewModel::onShareClick,
				onChatLongClick = viewModel::onChatLongClick,
				onChatActionClick = viewModel::onChatActionClick,
				onVodMoreClick = viewModel::onVodMoreClick,
				onEndCall = viewModel::endCall,
				onVodCloseClick = viewModel::onVodCloseClick,
				onRetryClick = viewModel::onRetryClick,
				onSendChat = viewModel::sendChat,
				onResolutionMenuClick = viewModel::onResolutionMenuClick,
				onNoticeConfirm = viewModel::onNoticeConfirm,
				onDismissPopup = viewModel::dismissPopup,
				onSeek = viewModel::seekTo,
				onLikeClick = viewModel::incrementRefreshTrigger,
			)
		}
	}

	// Tears down every background session once the view model asks for it; this works even while
	// the activity is stopped, because of the CREATED collection above.
	LaunchedEffect(shouldStopPlayerService) {
		if (shouldStopPlayerService) {
			PlayerService.stopAllSessions(activity)
		}
	}

	// End sequence: it does nothing until the call has ended, then releases the player. In PiP it
	// only resets orientation and stops, so the window stays up. The effect is keyed on
	// isInPipMode, so leaving PiP after the end reruns it and takes the delayed exit path.
	LaunchedEffect(uiState.isEnded, isInPipMode) {
		if (!uiState.isEnded) {
			return@LaunchedEffect
		}
		callPlayer?.release()
		if (isInPipMode) {
			activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
			return@LaunchedEffect
		}
		// After 3000 ms the view model shows the ended screen when one exists, or else closes.
		// Portrait is requested afterwards.
		delay(AUTO_EXIT_DELAY_MILLIS)
		if (uiState.hasEndedScreen) {
			viewModel.showEndedScreen()
		} else {
			viewModel.close()
		}
		activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
	}

	// Keeps the view model's portrait flag in step with each configuration orientation change.
	LaunchedEffect(configuration.orientation) {
		viewModel.setPortrait(configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
	}

	// Picks the activity orientation from the video orientation and the lock. Portrait video
	// always gets PORTRAIT. For landscape video, a lock maps NATURE_POSITION to PORTRAIT,
	// LEFT_SIZE to REVERSE_LANDSCAPE and RIGHT_SIDE to LANDSCAPE. Without a lock, a fixed
	// LANDSCAPE or REVERSE_LANDSCAPE request is widened to SENSOR_LANDSCAPE, and any other current
	// request is kept.
	LaunchedEffect(orientationLock, uiState.orientation) {
		val requestedOrientation = activity.requestedOrientation
		var orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
		if (uiState.orientation == VideoOrientation.LANDSCAPE) {
			orientation = if (orientationLock.isLocked) {
				when (orientationLock.position) {
					LockPosition.NATURE_POSITION -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
					LockPosition.LEFT_SIZE -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
					LockPosition.RIGHT_SIDE -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
					else -> requestedOrientation
				}
			} else if (
				requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
				requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
			) {
				ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
			} else {
				requestedOrientation
			}
		}
		// Writes only on a difference; when the computed value equals the current request, the
		// activity is left untouched.
		if (requestedOrientation != orientation) {
			activity.requestedOrientation = orientation
		}
	}

	// System bars follow fullscreen: hidden while fullscreen, shown otherwise. There is no action
	// if no insets controller is available.
	LaunchedEffect(isFullScreen) {
		if (isFullScreen) {
			if (insetsController != null) {
				hideSystemBars(insetsController)
			}
		} else {
			if (insetsController != null) {
				showSystemBars(insetsController)
			}
		}
	}

	// Applies brightness to the window whenever it changes, including the initial value read at
	// composition.
	LaunchedEffect(brightness) {
		PlayerScreenUtils.setBrightness(activity, brightness)
	}

	// Coming back to the foreground ends any active background session, since the screen now owns
	// playback. On stop, the player is paused only when no valid background session exists, so
	// background playback started by Back or leave-hint keeps running.
	LifecycleObserverEffect(
		onStart = {
			if (PlayerService.isValidSession()) {
				PlayerService.stopAllSessions(activity)
			}
		},
		onStop = {
			if (!PlayerService.isValidSession() && callPlayer != null) {
				callPlayer.pause()
			}
		},
	)

	// Call-specific window settings stay active for as long as this route is in composition and
	// are reverted on dispose.
	DisposableEffect(Unit) {
		enableCallWindow(activity)

		onDispose {
			disableCallWindow(activity)
		}
	}
}

/**
 * Draws the popups and the call content from the state and callbacks it receives. It logs
 * analytics events using the provided CallLogParams before forwarding each popup action. Live
 * popups log under "live_end" and VOD ones under "vod_end".
 */
@Composable
private fun CallDetailsScreen(
	modifier: Modifier = Modifier,
	callPlayer: CallPlayer,
	uiState: CallDetailsUiState,
	isRealtimeAvailable: Boolean,
	isInPipMode: Boolean,
	isControllerVisible: Boolean,
	isFullScreen: Boolean,
	canEnterPip: Boolean,
	brightness: Float,
	chatText: String,
	onChatTextChange: (String) -> Unit,
	onMoreClick: () -> Unit,
	onCloseClick: () -> Unit,
	onToggleFullScreen: () -> Unit,
	onBrightnessChange: (Float) -> Unit,
	onChatInputClick: () -> Unit,
	onShareClick: () -> Unit,
	onChatLongClick: (ChatMessage) -> Unit,
	onChatActionClick: (ChatAction, ChatMessage) -> Unit,
	onVodMoreClick: () -> Unit,
	onEndCall: () -> Unit,
	onVodCloseClick: () -> Unit,
	onRetryClick: () -> Unit,
	onSendChat: () -> Unit,
	onResolutionMenuClick: () -> Unit,
	onNoticeConfirm: () -> Unit,
	onDismissPopup: () -> Unit,
	onSeek: (Long) -> Unit,
	onLikeClick: () -> Unit,
) {
	val analyticsLogger = LocalAnalyticsLogger.current
	val logParams = LocalCallLogParams.current

	// Popups are suppressed entirely in picture-in-picture; the popup state stays in uiState and
	// appears again once PiP ends.
	if (!isInPipMode) {
		when (uiState.popup) {
			// VodMoreMenu is matched by equality, while the other popups are matched by type.
			CallDetailsPopup.VodMoreMenu -> {
				VodMoreMenuPopup(
					currentResolution = callPlayer.currentResolution,
					onItemClick = {
						analyticsLogger.logEvent(
							"vod_end",
							"click.modal_more.res",
							mapOf(
								"stream_id" to logParams.streamId,
								"artist_user_no" to logParams.artistUserNo,
								"is_audio" to logParams.isAudio.toString(),
							),
						)
						onResolutionMenuClick()
					},
					onDismiss = onDismissPopup,
				)
			}

			is CallDetailsPopup.LiveMoreMenu -> {
				LiveMoreMenuPopup(
					modifier = Modifier.windowInsetsPadding(
						WindowInsets.navigationBars.only(WindowInsetsSides.Horizontal),
					),
					isAudio = uiState.isAudio,
					currentResolution = callPlayer.currentResolution,
					isRealtimeAvailable = isRealtimeAvailable,
					isRealtimeOn = callPlayer.isRealtimeOn,
					isSoundOn = callPlayer.isSoundOn,
					onItemClick = { item ->
						when (item) {
							is MoreMenuItem.Resolution -> {
								// Opening the resolution list is logged first, then the view model
								// switches the popup.
								analyticsLogger.logEvent(
									"live_end",
									"click.modal_more.res",
									mapOf(
										"stream_id" to logParams.streamId,
										"artist_user_no" to logParams.artistUserNo,
										"is_audio" to logParams.isAudio.toString(),
									),
								)
								onResolutionMenuClick()
							}

							is MoreMenuItem.Realtime -> {
								// The event records the new realtime state that the menu item
								// carries, and the same value is then applied to the player.
								analyticsLogger.logEvent(
									"live_end",
									"click.modal_more.realtime",
									mapOf(
										"stream_id" to logParams.streamId,
										"channel_id" to logParams.channelId,
										"artist_user_no" to logParams.artistUserNo,
										"is_audio" to logParams.isAudio.toString(),
										"is_on" to item.isOn.toString(),
									),
								)
								callPlayer.setRealtime(item.isOn)
							}

							is MoreMenuItem.Sound -> {
								// Applies the sound state carried by the menu item; unlike the
								// realtime event, this event omits channel_id and the on/off
								// value.
								analyticsLogger.logEvent(
									"live_end",
									"click.modal_more.sound",
									mapOf(
										"stream_id" to logParams.streamId,
										"artist_user_no" to logParams.artistUserNo,
										"is_audio" to logParams.isAudio.toString(),
									),
								)
								callPlayer.setSound(item.isOn)
							}
						}
					},
					onDismiss = {
						analyticsLogger.logEvent(
							"live_end",
							"click.dim.close",
							mapOf(
								"stream_id" to logParams.streamId,
								"artist_user_no" to logParams.artistUserNo,
								"is_audio" to logParams.isAudio.toString(),
							),
						)
						onDismissPopup()
					},
				)
			}

			is CallDetailsPopup.ResolutionList -> {
				// The selection is logged under "live_end" with channel_id for LIVE calls and
				// under "vod_end" without it for every other type. The resolution is applied to
				// the player directly rather than through the view model.
				ResolutionListPopup(
					onDismiss = onDismissPopup,
					resolutions = callPlayer.resolutions,
					currentResolution = callPlayer.currentResolution,
					onSelect = { resolution ->
						if (uiState.callType == CallType.LIVE) {
							analyticsLogger.logEvent(
								"live_end",
								"click.modal_more.select_res",
								mapOf(
									"stream_id" to logParams.streamId,
									"channel_id" to logParams.channelId,
									"artist_user_no" to logParams.artistUserNo,
									"is_audio" to logParams.isAudio.toString(),
									"select_value" to resolution.name,
								),
							)
						} else {
							analyticsLogger.logEvent(
								"vod_end",
								"click.modal_more.select_res",
								mapOf(
									"stream_id" to logParams.streamId,
									"artist_user_no" to logParams.artistUserNo,
									"is_audio" to logParams.isAudio.toString(),
									"select_value" to resolution.name,
								),
							)
						}
						callPlayer.selectResolution(resolution)
					},
				)
			}

			is CallDetailsPopup.EndCallConfirm -> {
				// Ending is logged with the current wall-clock time in milliseconds as
				// play_stop_at before the view model ends the call.
				EndCallPopup(
					onEnd = {
						analyticsLogger.logEvent(
							"live_end",
							"click.modal_end.end",
							mapOf(
								"stream_id" to logParams.streamId,
								"channel_id" to logParams.channelId,
								"artist_user_no" to logParams.artistUserNo,
								"is_audio" to logParams.isAudio.toString(),
								"play_stop_at" to Calendar.getInstance().timeInMillis.toString(),
							),
						)
						onEndCall()
					},
					onCancel = {
						analyticsLogger.logEvent(
							"live_end",
							"click.modal_end.cancel",
							mapOf(
								"stream_id" to logParams.streamId,
								"channel_id" to logParams.channelId,
								"artist_user_no" to logParams.artistUserNo,
								"is_audio" to logParams.isAudio.toString(),
							),
						)
						onDismissPopup()
					},
				)
			}

			is CallDetailsPopup.ChatActions -> {
				CommonBottomSheet(
					modifier = Modifier.testTagId(LIVE_CHAT_ACTIONS_POPUP_TAG),
					onDismissRequest = onDismissPopup,
				) {
					// The smart cast to ChatActions gives access to the chat and its actions.
					// Every action is logged with the report event name together with the
					// message's commentId.
					ChatActionsContent(
						chat = uiState.popup.chat,
						actions = uiState.popup.actions,
						onActionClick = { action, chat ->
							analyticsLogger.logEvent(
								"live_end",
								"click.modal_msg.report",
								mapOf(
									"stream_id" to logParams.streamId,
									"channel_id" to logParams.channelId,
									"artist_user_no" to logParams.artistUserNo,
									"is_audio" to logParams.isAudio.toString(),
									"message_id" to chat.commentId,
								),
							)
							onChatActionClick(action, chat)
						},
						onCancel = {
							analyticsLogger.logEvent(
								"live_end",
								"click.modal_msg.cancel",
								mapOf(
									"stream_id" to logParams.streamId,
									"channel_id" to logParams.channelId,
									"artist_user_no" to logParams.artistUserNo,
									"is_audio" to logParams.isAudio.toString(),
									"message_id" to uiState.popup.chat.commentId,
								),
							)
							onDismissPopup()
						},
					)
				}
			}

			is CallDetailsPopup.Notice -> {
				// Dismissing the notice both clears the popup and confirms it, in that order.
				NoticeDialog(
					onDismiss = {
						onDismissPopup()
						onNoticeConfirm()
					},
				)
			}

			else -> {}
		}
	}

	// Chooses the content by call type. VOD receives the VOD-specific more and close callbacks
	// instead of the generic ones, and any other type leaves the Scaffold empty.
	Scaffold(modifier = modifier) { innerPadding ->
		when (uiState.callType) {
			CallType.LIVE -> {
				LiveCallContent(
					innerPadding = innerPadding,
					callPlayer = callPlayer,
					isChatEnabled = uiState.isChatEnabled,
					isAudio = uiState.isAudio,
					artistName = uiState.artistName,
					title = uiState.title,
					callInfo = uiState.callInfo,
					isControllerVisible = isControllerVisible,
					durationMillis = uiState.durationMillis,
					orientation = uiState.orientation,
					isEnded = uiState.isEnded,
					isInPipMode = isInPipMode,
					isFullScreen = isFullScreen,
					canEnterPip = canEnterPip,
					brightness = brightness,
					chatText = chatText,
					onChatTextChange = onChatTextChange,
					onSendChat = onSendChat,
					onToggleFullScreen = onToggleFullScreen,
					onBrightnessChange = onBrightnessChange,
					onMoreClick = onMoreClick,
					onCloseClick = onCloseClick,
					chatState = uiState.chatState,
					onChatInputClick = onChatInputClick,
					onShareClick = onShareClick,
					onChatLongClick = onChatLongClick,
					onRetryClick = onRetryClick,
					onLikeClick = onLikeClick,
				)
			}

			CallType.VOD -> {
				VodCallContent(
					innerPadding = innerPadding,
					callPlayer = callPlayer,
					durationMillis = uiState.durationMillis,
					artistName = uiState.artistName,
					title = uiState.title,
					isInPipMode = isInPipMode,
					isEnded = uiState.isEnded,
					canEnterPip = canEnterPip,
					isControllerVisible = isControllerVisible,
					isAudio = uiState.isAudio,
					orientation = uiState.orientation,
					isFullScreen = isFullScreen,
					brightness = brightness,
					onMoreClick = onVodMoreClick,
					onToggleFullScreen = onToggleFullScreen,
					onBrightnessChange = onBrightnessChange,
					onCloseClick = onVodCloseClick,
					onSeek = onSeek,
				)
			}

			else -> {}
		}
	}
}

@Preview
@Composable
fun PreviewCallDetailsScreenInLoading() {
	// Preview shows only the loading state inside the app theme.
	AppTheme {
		CallDetailsLoading()
	}
}
