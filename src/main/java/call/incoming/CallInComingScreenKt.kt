/*
 * Renders an incoming-call screen with Compose: the route composable collects the view model's UI
 * state with lifecycle awareness and hands it, plus two callbacks, to a private stateless screen.
 * The screen chooses its layout from the live status. In the waiting layout, the cancel and start
 * buttons log a click event before calling back. The ended layout shows the artist name, a message
 * and a like count, and calls goBack by itself after dismissDelayMillis. A background photo and a
 * loading indicator are composed in every state, so a status that is neither waiting nor ended
 * shows only those two.
 */
package call.incoming

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import commonui.component.AnalyticsEffectWidget
import commonui.component.ZenvarexLoadingProgress as LoadingIndicator
import app.designsystem.NetworkImage as PhoningAsyncImage
import commonui.component.ZenvarexIcon as PhoningIcon
import kotlinx.coroutines.delay
import analytics.LocalEventLogger
import app.resources.R
import app.model.LiveStatus as LiveStartStatus
import app.theme.ZenvarexTheme as PhoningAppTheme
import app.theme.ZenvarexThemeTokens as ZenvarexTheme
import app.theme.localZenvarexColors as localPhoningColors

/**
 * Used as the screen name for the impression analytics and as the first argument of both click
 * events, so changing it renames all three logged places.
 */
const val callBridgeRoute = "call/bridge"

/**
 * Wait before the ended layout dismisses itself: 3000 ms, so goBack fires three seconds after that
 * branch first composes.
 */
const val dismissDelayMillis = 3000L

/**
 * Side length applied to both the cancel and the start IconButton.
 */
private val avatarSize = 72.dp

@Composable
fun CallInComingRoute(viewModel: CallInComingViewModel = hiltViewModel()) {
    // Collection pauses while the lifecycle is below STARTED, so state updates are not taken while
    // the screen is in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    CallInComingScreen(
        state = uiState,
        openCallDetails = viewModel::openCallDetails,
        goBack = { viewModel.goBack() },
    )
}

@Composable
private fun CallInComingScreen(
    state: InComingUiState,
    openCallDetails: () -> Unit,
    goBack: () -> Unit,
) {
    val logger = LocalEventLogger.current
    val zenvarexColors = localPhoningColors.current

    // Both ids must be non-empty before the impression widget is composed; a state with either id
    // empty logs nothing here.
    if (state.callId.isNotEmpty() && state.artistUserId.isNotEmpty()) {
        AnalyticsEffectWidget(
            screenName = callBridgeRoute,
            eventParams = mapOf(
                "stream_id" to state.callId,
                "artist_user_no" to state.artistUserId,
            ),
        )
    }

    val isLiveEnded = state.liveStatus.isEnded()
    // Keyed on the boolean, so the colour is recomputed only when the ended flag flips. Ended
    // gives the theme's secondary colour and every other status gives black; the lambda calls
    // isEnded() again rather than reading isLiveEnded, which yields the same value.
    val containerColor = remember(isLiveEnded) {
        if (state.liveStatus.isEnded()) zenvarexColors.secondary else Color.Black
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = containerColor,
    ) { innerPadding ->
        // Drawn inside the Scaffold, over its container colour and under the layout below.
        PhoningAsyncImage(
            modifier = Modifier.fillMaxSize(),
            url = state.livePhotoUrl,
            contentDescription = "live_photo_url",
        )

        // Padding goes on the layout only, so the photo above covers the full Scaffold area while
        // the text and buttons stay inside the insets.
        val ref = Modifier
            .fillMaxSize()
            .padding(innerPadding)

        ConstraintLayout(modifier = ref) {
            // All ten refs are created up front although each branch uses only some; a ref never
            // passed to constrainAs simply has no composable attached.
            val (loadingRef, textArtistNameRef, textCommentRef, startButtonRef, startLabelRef, cancelButtonRef, cancelLabelRef, endedArtistNameRef, endedMessageRef, statusRowRef) = createRefs()

            if (state.liveStatus.isWaiting()) {
                Text(
                    modifier = Modifier.constrainAs(textArtistNameRef) {
                        // The artist name sits 100 dp from the top with 24 dp side margins.
                        // fillToConstraints makes its width the space between those margins, so
                        // TextAlign.Center centres the name within that span.
                        top.linkTo(parent.top, 100.dp)
                        start.linkTo(parent.start, 24.dp)
                        end.linkTo(parent.end, 24.dp)
                        width = Dimension.fillToConstraints
                    },
                    text = state.artistName,
                    textAlign = TextAlign.Center,
                    style = ZenvarexTheme.typography.headlineMedium.copy(color = ZenvarexTheme.colors.textPrimary),
                )

                Text(
                    modifier = Modifier.constrainAs(textCommentRef) {
                        // The message hangs 16 dp below the name and is centred between the parent
                        // edges at its own width.
                        top.linkTo(textArtistNameRef.bottom, 16.dp)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                    text = stringResource(R.string.call_incoming_message),
                    style = ZenvarexTheme.typography.bodyMedium1.copy(color = ZenvarexTheme.colors.textSecondary),
                )

                // Cancel logs click.call.cancel with the same two ids as the impression and then
                // calls goBack; the log call comes first, so the event is recorded before
                // navigation.
                IconButton(
                    onClick = {
                        logger.logEvent(
                            callBridgeRoute,
                            "click.call.cancel",
                            mapOf(
                                "stream_id" to state.callId,
                                "artist_user_no" to state.artistUserId,
                            ),
                        )
                        goBack()
                    },
                    modifier = Modifier
                        .size(avatarSize)
                        .constrainAs(cancelButtonRef) {
                            // Cancel sits 61 dp from the start edge and the start button mirrors
                            // it 61 dp from the end edge, both 120 dp above the bottom, so the
                            // pair is symmetric.
                            start.linkTo(parent.start, 61.dp)
                            bottom.linkTo(parent.bottom, 120.dp)
                        },
                ) {
                    PhoningIcon(iconRes = R.drawable.ic_call_cancel, contentDescription = stringResource(R.string.call_cancel))
                }

                Text(
                    modifier = Modifier.constrainAs(cancelLabelRef) {
                        // Linking both sides to the button's sides centres the label under it, 8
                        // dp below the button's bottom.
                        start.linkTo(cancelButtonRef.start)
                        end.linkTo(cancelButtonRef.end)
                        top.linkTo(cancelButtonRef.bottom, 8.dp)
                    },
                    text = stringResource(R.string.call_cancel),
                    style = ZenvarexTheme.typography.bodyMedium1.copy(color = ZenvarexTheme.colors.textPrimary),
                )

                // Start logs click.call.start and then calls openCallDetails; unlike cancel, it
                // does not call goBack here.
                IconButton(
                    onClick = {
                        logger.logEvent(
                            callBridgeRoute,
                            "click.call.start",
                            mapOf(
                                "stream_id" to state.callId,
                                "artist_user_no" to state.artistUserId,
                            ),
                        )
                        openCallDetails()
                    },
                    modifier = Modifier
                        .size(avatarSize)
                        .constrainAs(startButtonRef) {
                            end.linkTo(parent.end, 61.dp)
                            bottom.linkTo(parent.bottom, 120.dp)
                        },
                ) {
                    PhoningIcon(iconRes = R.drawable.ic_call_start, contentDescription = stringResource(R.string.call_start))
                }

                Text(
                    modifier = Modifier.constrainAs(startLabelRef) {
                        start.linkTo(startButtonRef.start)
                        end.linkTo(startButtonRef.end)
                        top.linkTo(startButtonRef.bottom, 8.dp)
                    },
                    text = stringResource(R.string.call_start),
                    style = ZenvarexTheme.typography.bodyMedium1.copy(color = ZenvarexTheme.colors.textPrimary),
                )
            } else if (state.liveStatus.isEnded()) {
                // Leaves the screen automatically once the call has ended.
                LaunchedEffect(Unit) {
                    // Keyed on Unit, the effect starts once when this branch enters composition.
                    // If the status leaves ended before 3000 ms, the coroutine is cancelled and
                    // goBack is not called; re-entering the branch starts a new full wait.
                    delay(dismissDelayMillis)
                    goBack()
                }

                Text(
                    modifier = Modifier.constrainAs(endedMessageRef) {
                        // Constrained to all four parent edges, the message is centred in the
                        // layout and anchors the name above it and the status row below it.
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
                    text = stringResource(R.string.call_ended_message),
                    style = ZenvarexTheme.typography.bodyMedium1.copy(color = ZenvarexTheme.colors.textTertiary),
                )

                Text(
                    modifier = Modifier
                        .constrainAs(endedArtistNameRef) {
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            // The name's bottom sits 10 dp above the message's top. Because the
                            // padding follows constrainAs, it insets the text by 20 dp per side
                            // inside its placed box.
                            bottom.linkTo(endedMessageRef.top, 10.dp)
                        }
                        .padding(horizontal = 20.dp),
                    text = state.artistName,
                    textAlign = TextAlign.Center,
                    style = ZenvarexTheme.typography.headlineMedium.copy(color = ZenvarexTheme.colors.textPrimary),
                )

                Row(
                    modifier = Modifier.constrainAs(statusRowRef) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        // The row of icon, 8 dp gap and like count is centred horizontally, 20 dp
                        // under the message.
                        top.linkTo(endedMessageRef.bottom, 20.dp)
                    },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    PhoningIcon(iconRes = R.drawable.ic_call_status)
                    Spacer(modifier = Modifier.width(8.dp))
                    // likeCount is passed straight in as text, so it is shown exactly as held in
                    // state, with no formatting here.
                    Text(
                        text = state.likeCount,
                        style = ZenvarexTheme.typography.bodySmall1.copy(color = ZenvarexTheme.colors.textPrimary),
                    )
                }
            }

            // Composed last inside the layout, so it draws above every other child. It is centred
            // by linking all four edges and receives state.isLoading as visible in every status.
            LoadingIndicator(
                modifier = Modifier.constrainAs(loadingRef) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
                visible = state.isLoading,
                color = ZenvarexTheme.colors.primary,
            )
        }
    }
}

@Preview
@Composable
fun PreviewCallEndScreen() {
    PhoningAppTheme {
        CallInComingScreen(
            state = InComingUiState(
                liveStatus = LiveStartStatus.ENDED,
            ),
            openCallDetails = {},
            goBack = {},
        )
    }
}

@Preview
@Composable
fun PreviewCallInComingScreen() {
    PhoningAppTheme {
        CallInComingScreen(
            state = InComingUiState(
                liveStatus = LiveStartStatus.ONAIR,
            ),
            openCallDetails = {},
            goBack = {},
        )
    }
}
