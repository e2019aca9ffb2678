/*
 * Renders a subscribed chat channel as a row that the user drags sideways to uncover action
 * buttons beneath it. SubscribedChannelItem works out pixel positions for the Start, Center and
 * End anchors from isSwiped and isPrivate, keeps one AnchoredDraggableState for them, and passes
 * that state to SwipeableChatMessageItem, which shifts and drags the channel content. The action
 * panes read the same state offset, so they slide in step with the content. Each action button
 * first animates the row back to Center and only then calls its callback, so the row is closed
 * before the caller reacts.
 */
@file:OptIn(ExperimentalFoundationApi::class)

package app.message.component

import androidx.compose.animation.core.FloatExponentialDecaySpec
import androidx.compose.animation.core.generateDecayAnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import app.chat.model.ChatChannelUiModel
import commonui.component.ZenvarexIcon as AppIcon
import commonui.component.withContentDescription
import app.resources.R
import app.theme.ZenvarexThemeTokens as AppThemeTokens
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * Serves both as the hide button's visible text and as the description given to
 * withContentDescription for that action.
 */
const val hideChannelLabel = "Hide channel"

const val subscribedChannelLabel = "Subscribed channel"

/**
 * This label and turnOnNotificationLabel are swapped by isAlertOn, for both the pane description
 * and the icon description.
 */
const val turnOffNotificationLabel = "Turn off notification"

const val turnOnNotificationLabel = "Turn on notification"

/**
 * Serves both as the mark-read button text and as the description given to withContentDescription
 * for that action.
 */
const val markReadChannelLabel = "Mark read channel"

/**
 * isSwiped enables the alert and mark-read actions, isPrivate on the model enables the hide
 * action, and skipAnimation set to false springs the row back to Center.
 */
@Composable
fun SubscribedChannelItem(
    isSwiped: Boolean,
    skipAnimation: Boolean,
    channelUiModel: ChatChannelUiModel,
    onDragStateChange: (ChatChannelUiModel) -> Unit,
    onClick: () -> Unit,
    onToggleAlert: (String, Boolean) -> Unit,
    onMarkAsRead: (String, Long) -> Unit,
    onHideMessage: (String) -> Unit,
) {
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    // Each action is swipeLengthDp wide; at density 2 swipeWidth is 160px and fullSwipeWidth, the
    // room for two end actions, is 320px.
    val swipeLengthDp = 80.dp
    val swipeWidth = with(density) { swipeLengthDp.toPx() }
    val fullSwipeWidth = with(density) { (2 * swipeLengthDp).toPx() }
    // The start side can reveal one action, the end side up to two
    val startAnchor =
        remember(isSwiped, swipeWidth) {
            // Negative because the content is drawn at -offset, so an offset of -swipeWidth shifts
            // it right by one action width and uncovers the start pane. When isSwiped is false,
            // Start sits on Center and that side has no travel.
            if (isSwiped) -swipeWidth else 0f
        }
    val endAnchor =
        remember(isSwiped, channelUiModel.isPrivate, fullSwipeWidth, swipeWidth) {
            // endAnchor equals the width of the end pane: both mark read and hide give two widths,
            // neither gives 0, and exactly one of them gives one width, matching the Row built in
            // endAction.
            if (isSwiped && channelUiModel.isPrivate) {
                fullSwipeWidth
            } else if (!isSwiped && !channelUiModel.isPrivate) {
                0f
            } else {
                swipeWidth
            }
        }
    // Created once per item; its anchors are refreshed below whenever startAnchor or endAnchor
    // changes.
    val anchoredState =
        remember {
            // The anchors passed here are only those of the first composition; later values arrive
            // through updateAnchors. On release the row moves to the next anchor once more than
            // half the distance to it is crossed, or on a fling faster than 100dp per second.
            AnchoredDraggableState(
                initialValue = SwipeValue.Center,
                anchors =
                    DraggableAnchors {
                        SwipeValue.Start at startAnchor
                        SwipeValue.Center at 0f
                        SwipeValue.End at endAnchor
                    },
                positionalThreshold = { distance -> distance * 0.5f },
                velocityThreshold = { with(density) { 100.dp.toPx() } },
                snapAnimationSpec = tween(),
                decayAnimationSpec = FloatExponentialDecaySpec(frictionMultiplier = 2f).generateDecayAnimationSpec(),
                confirmValueChange = { true },
            )
        }
    // Also runs on first launch, and again whenever isSwiped, isPrivate or density change an
    // anchor, so the drag limits follow the actions actually shown.
    LaunchedEffect(startAnchor, endAnchor) {
        anchoredState.updateAnchors(
            DraggableAnchors {
                SwipeValue.Start at startAnchor
                SwipeValue.Center at 0f
                SwipeValue.End at endAnchor
            },
        )
    }
    // Reruns only when skipAnimation changes and on first launch; when it is false the row
    // animates shut, and when it is true the current position is kept.
    LaunchedEffect(skipAnimation) {
        if (skipAnimation.not()) {
            anchoredState.animateTo(SwipeValue.Center)
        }
    }

    val interactionSource = remember { MutableInteractionSource() }
    // Launched once for the item's lifetime; each drag start on the content reports the channel
    // through onDragStateChange.
    LaunchedEffect(Unit) {
        interactionSource.interactions.collect { interaction ->
            if (interaction is DragInteraction.Start) {
                onDragStateChange(channelUiModel)
            }
        }
    }

    SwipeableChatMessageItem(
        modifier = Modifier.withContentDescription(subscribedChannelLabel),
        anchoredState = anchoredState,
        interactionSource = interactionSource,
        content = {
            ChannelItem(channelUiModel, false, onClick)
        },
        startAction = {
            if (isSwiped) {
                // Rendered only when isSwiped is true, matching the nonzero startAnchor that
                // exists only in that case.
                Box(
                    modifier =
                        Modifier
                            .fillMaxHeight()
                            .height(76.dp)
                            .align(Alignment.CenterStart),
                ) {
                    AlertSwipeAction(
                        modifier =
                            Modifier
                                .withContentDescription(
                                    if (channelUiModel.isAlertOn) turnOffNotificationLabel else turnOnNotificationLabel,
                                ).width(swipeLengthDp)
                                .fillMaxHeight()
                                .offset {
                                    // At Center the offset is 0, so x is startAnchor (for example
                                    // -160px) and the pane lies outside the clipped box. At Start
                                    // the offset equals startAnchor and x is 0. Halfway, an offset
                                    // of -80px gives x = -80px, with half the pane visible.
                                    IntOffset(
                                        x = (-anchoredState.offset + startAnchor).roundToInt(),
                                        y = 0,
                                    )
                                },
                        isAlertOn = channelUiModel.isAlertOn,
                        onClick = {
                            scope.launch {
                                // animateTo suspends until the row reaches Center, so the toggle
                                // is requested only after it closes; the value sent is the inverse
                                // of the current isAlertOn.
                                anchoredState.animateTo(SwipeValue.Center)
                                onToggleAlert(
                                    channelUiModel.channelId,
                                    !channelUiModel.isAlertOn,
                                )
                            }
                        },
                    )
                }
            }
        },
        endAction = {
            Row(
                modifier =
                    Modifier
                        .fillMaxHeight()
                        .height(76.dp)
                        .align(Alignment.CenterEnd)
                        .offset {
                            // Mirrors the start pane: x equals endAnchor at Center, which pushes
                            // the Row past the right edge, and 0 at End, where every shown action
                            // is in view.
                            IntOffset(
                                x = (-anchoredState.offset + endAnchor).roundToInt(),
                                y = 0,
                            )
                        },
            ) {
                if (isSwiped) {
                    ReadSwipeAction(
                        modifier =
                            Modifier
                                .withContentDescription(markReadChannelLabel)
                                .width(swipeLengthDp)
                                .fillMaxHeight(),
                        onClick = {
                            scope.launch {
                                anchoredState.animateTo(SwipeValue.Center)
                                // When the channel has no lastMessageTime, the current clock time
                                // is sent as the read position instead.
                                onMarkAsRead(
                                    channelUiModel.channelId,
                                    channelUiModel.lastMessageTime ?: System.currentTimeMillis(),
                                )
                            }
                        },
                    )
                }
                // Shown for private channels whether or not isSwiped is set, which is why
                // endAnchor stays nonzero for a private channel.
                if (channelUiModel.isPrivate) {
                    HideSwipeAction(
                        modifier =
                            Modifier
                                .withContentDescription(hideChannelLabel)
                                .width(swipeLengthDp)
                                .fillMaxHeight(),
                        onClick = {
                            scope.launch {
                                anchoredState.animateTo(SwipeValue.Center)
                                onHideMessage(channelUiModel.channelId)
                            }
                        },
                    )
                }
            }
        },
    )
}

@Composable
private fun SwipeableChatMessageItem(
    modifier: Modifier = Modifier,
    anchoredState: AnchoredDraggableState<SwipeValue>,
    interactionSource: MutableInteractionSource? = null,
    content: @Composable BoxScope.() -> Unit,
    startAction: (@Composable BoxScope.() -> Unit)? = {},
    endAction: (@Composable BoxScope.() -> Unit)? = {},
) {
    // Clipping to the row's bounds hides action panes whose offset places them outside it.
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .clip(RectangleShape),
    ) {
        // Actions are drawn first and content last, so the content covers them until it is dragged
        // aside.
        endAction?.invoke(this)
        startAction?.invoke(this)
        // offset comes before anchoredDraggable, so the touch area moves with the content.
        // reverseDirection makes a leftward drag raise the offset toward End, which -offset turns
        // into a leftward shift, while a rightward drag lowers it toward Start.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterStart)
                    .offset {
                        IntOffset(
                            x = -anchoredState.offset.roundToInt(),
                            y = 0,
                        )
                    }.anchoredDraggable(
                        state = anchoredState,
                        reverseDirection = true,
                        orientation = Orientation.Horizontal,
                        interactionSource = interactionSource,
                    ),
        ) {
            content()
        }
    }
}

@Composable
private fun SwipeAction(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Centers the action's content on both axes within whatever size and background the caller's
    // modifier sets.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            content()
        }
    }
}

@Composable
private fun AlertSwipeAction(
    modifier: Modifier,
    isAlertOn: Boolean,
    onClick: () -> Unit,
) {
    SwipeAction(
        modifier =
            modifier
                .background(AppThemeTokens.colors.primary),
    ) {
        IconButton(
            onClick = onClick,
            modifier = Modifier,
        ) {
            // The icon shows what a tap will do: the alert-off icon while alerts are on, and the
            // alert-on icon while they are off.
            AppIcon(
                iconRes = if (isAlertOn) R.drawable.ic_alert_off else R.drawable.ic_alert_on,
                contentDescription = if (isAlertOn) turnOffNotificationLabel else turnOnNotificationLabel,
            )
        }
    }
}

@Composable
private fun HideSwipeAction(
    modifier: Modifier,
    onClick: () -> Unit = {
    },
) {
    // Uses the theme's error color so the hide action stands apart from the primary-colored alert
    // and secondary-colored read actions.
    SwipeAction(
        modifier =
            modifier
                .background(AppThemeTokens.colors.error),
    ) {
        TextButton(onClick = onClick) {
            Text(
                text = hideChannelLabel,
            )
        }
    }
}

@Composable
private fun ReadSwipeAction(
    modifier: Modifier,
    onClick: () -> Unit,
) {
    SwipeAction(
        modifier =
            modifier
                .background(AppThemeTokens.colors.secondary),
    ) {
        TextButton(onClick = onClick) {
            Text(
                text = markReadChannelLabel,
            )
        }
    }
}
