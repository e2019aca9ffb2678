/*
 * Holds one composable lambda that draws the call details screen with fixed inputs: an all-default
 * CallDetailsUiState, video shown, HLS off and clip shape on. Every callback does nothing, so the
 * screen renders but ignores all user actions.
 */
package live.calldetails.ui

import androidx.compose.runtime.Composable
import zenvarex.player.rememberZenvarexPlayerManager

/**
 * Being an object, its lambda is built once and shared by every caller.
 */
object CallDetailsScreenSingletons {
    val contentLambda: @Composable (() -> Unit) =
        {
            showCallDetailsScreen(
                player = rememberZenvarexPlayerManager(),
                uiState = CallDetailsUiState(),
                showVideo = true,
                isForHLS = false,
                containsClipShape = true,
                userIsVerified = false,
                userIsFollowed = false,
                playerHeight = 0.3f,
                userId = "",
                onSetState = {},
                onLoadFav = {},
                onExit = {},
                onStartWithAudio = {},
                onAbout = {},
                onCollaborate = {},
                onOpenLive = {},
                onClip = {},
                onCommitClip = { _, _ -> },
                onPushToBasicView = {},
                onReactivatePlayUrl = {},
                onToggleFollowedUsers = {},
                onToggleFollowedVideo = {},
                onTabSelected = {},
                onTapToDismiss = {},
                onToggleChatFullScreen = {},
                onToggleKeyboard = {},
                onShare = {},
            )
        }
}
