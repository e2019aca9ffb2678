/*
 * Lays out the call list screen body and sends each user action through an analytics log before
 * handing it to the caller's callback. CallListContent composes the tab switch, then either an
 * empty message or a lazy list filled by buildCallItems, then the dialog that uiState.dialogState
 * names, and last a loading overlay. Each private helper below builds an event name from the tab
 * and the call's flags, logs it on the tracker, and only then forwards the action.
 */
package calllist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import androidx.paging.LoadState
import app.analytics.EventLogger as AnalyticsTracker
import app.analytics.logCallEvent
import app.analytics.logEvent
import app.model.Call as CallItem
import app.resources.R as AppResources
import androidx.compose.foundation.lazy.LazyListState
import androidx.paging.compose.LazyPagingItems
import app.theme.ZenvarexThemeTokens
import commonui.component.ZenvarexLoadingProgress
import commonui.component.ZenvarexSwitch
import commonui.component.isEmptyAndRefreshing
import commonui.component.withContentDescription

/**
 * The call list below the top bar: the all / notified switch, the list (or its empty message), the
 * locked-VOD and profile dialogs and the loading indicator.
 */
@Composable
internal fun CallListContent(
    modifier: Modifier,
    listState: LazyListState,
    uiState: LiveListUiState,
    pagingItems: LazyPagingItems<CallItem>,
    onTabSelected: (Boolean) -> Unit,
    onCallItemClick: (CallItem) -> Unit,
    onCallItemProfileClick: (CallItem) -> Unit,
    onSubscribed: () -> Unit,
    onCanceled: () -> Unit,
    tracker: AnalyticsTracker,
    brush: Brush,
) {
    Column(
        modifier = modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Both strings are read once because the switch uses them as its two labels and also picks
        // one as its content description.
        val onText = stringResource(AppResources.string.call_switch_on_text)
        val offText = stringResource(AppResources.string.call_switch_off_text)
        // The switch draws its labels: its description names the tab shown.
        ZenvarexSwitch(
            modifier = Modifier
                .padding(vertical = 20.dp)
                .withContentDescription(if (uiState.isAllCall) onText else offText),
            checked = uiState.isAllCall,
            width = 174.dp,
            height = 32.dp,
            onCheckedChange = { onTabSelected(tracker, onTabSelected, it) },
            leftLbl = onText,
            rightLbl = offText,
            trackBrush = brush
        )

        if (pagingItems.isEmptyAndRefreshing()) {
            Box(
                modifier = Modifier.fillMaxSize(),
            ) {
                Text(
                    text = stringResource(AppResources.string.call_list_empty),
                    modifier = Modifier.align(Alignment.Center),
                    style = ZenvarexThemeTokens.typography.bodyMedium1.copy(
                        color = ZenvarexThemeTokens.colors.textSecondary,
                    ),
                )
            }
        } else {
            LazyColumn(
                modifier = Modifier.withContentDescription("call_item_list"),
                state = listState,
            ) {
                // isAllCall is captured when the items are built, so click events name the tab
                // that was current at that composition.
                buildCallItems(
                    lazyPagingItems = pagingItems,
                    isAllCall = uiState.isAllCall,
                    tracker = tracker,
                    onCallItemProfileClick = onCallItemProfileClick,
                    onCallItemClick = onCallItemClick,
                )
            }
        }
    }

    // Only LockDialog and ProfileDialog draw anything; every other dialog state shows no dialog at
    // all.
    when (val currentState = uiState.dialogState) {
        is CallDialogState.LockDialog -> {
            // The call is read once, so the effect and both button callbacks use the same item. An
            // openableTime of 1_700_000_123_456 reaches the dialog as 1_700_000_123, because
            // integer division drops the leftover milliseconds.
            val call = currentState.call
            // Keyed on Unit, this logs the view event once when the lock branch enters
            // composition. It does not log again on recomposition, or if the state changes to
            // another LockDialog while this branch stays composed.
            LaunchedEffect(Unit) {
                CallListViewLogEffect(tracker, call).run()
            }
            // openableTime is in epoch milliseconds; the dialog counts down in seconds.
            LockedVodDialog(
                expireAt = call.openableTime / 1000L,
                onConfirm = { onSubscribeClick(tracker, call, onSubscribed, onCanceled) },
                onDismiss = { onCancelClick(tracker, call, onCanceled) },
            )
        }

        is CallDialogState.ProfileDialog -> {
            // Unlike the lock dialog, the profile popup logs no event, and its dismiss goes
            // straight to onCanceled, which both lock-dialog buttons also end with.
            val call = currentState.call
            ProfilePopup(
                imageUrl = call.avatar,
                nickname = call.artistNickname,
                stickerUrl = call.artistStickerUrl,
                onDismiss = onCanceled,
            )
        }

        else -> {
        }
    }

    // The overlay shows while either the paging refresh is loading or uiState reports loading.
    ZenvarexLoadingProgress(
        visible = pagingItems.loadState.refresh is LoadState.Loading || uiState.isLoading,
        color = ZenvarexThemeTokens.colors.loadingIndicator,
    )
}

/**
 * Logs the subscribe click, then runs onSubscribed before onCanceled, so the subscribe action
 * starts before the shared cancel callback runs.
 */
private fun onSubscribeClick(tracker: AnalyticsTracker, call: CallItem, onSubscribed: () -> Unit, onCanceled: () -> Unit) {
    tracker.logCallEvent("click.popup.subscribe", call.liveId.toString())
    onSubscribed()
    onCanceled()
}

/**
 * Logs the cancel with the call's liveId as text, then only forwards to onCanceled.
 */
private fun onCancelClick(tracker: AnalyticsTracker, call: CallItem, onCanceled: () -> Unit) {
    tracker.logCallEvent("click.popup.cancel", call.liveId.toString())
    onCanceled()
}


/**
 * The switch's three-argument call lands here: true logs click.tab.all and false logs
 * click.tab.mis, and the tab change is forwarded only after logging.
 */
private fun onTabSelected(tracker: AnalyticsTracker, onTabSelected: (Boolean) -> Unit, it: Boolean) {
    val event = if (it) "click.tab.all" else "click.tab.mis"
    tracker.logEvent("call", event)
    onTabSelected(it)
}

private fun LazyListScope.buildCallItems(
    lazyPagingItems: androidx.paging.compose.LazyPagingItems<CallItem>,
    isAllCall: Boolean,
    tracker: AnalyticsTracker,
    onCallItemProfileClick: (CallItem) -> Unit,
    onCallItemClick: (CallItem) -> Unit,
) {
    callItems(
        lazyItems = lazyPagingItems,
        onOpenProfile = { index, call -> onCallItemProfileClick(isAllCall, tracker, onCallItemProfileClick, index, call) },
        onCallItemClick = { index, call -> onCallItemClick(isAllCall, tracker, onCallItemClick, index, call) },
    )
}

/**
 * Every profile click sends is_free_video as the inverse of isLock, so a locked item sends false;
 * item_order is the index that callItems passes, as text.
 */
private fun onCallItemProfileClick(isAllCall: Boolean, tracker: AnalyticsTracker, onCallItemProfileClick: (CallItem) -> Unit, index: Int, call: CallItem) {
    val event = if (isAllCall) "click.list_all.profile" else "click.list_mis.profile"
    tracker.logEvent(
        "call",
        event,
        mutableMapOf(
            "stream_id" to call.liveId.toString(),
            "item_order" to index.toString(),
            "artist_user_no" to call.artistUserId,
            "is_free_video" to (!call.isLock).toString()
        )
    )
    onCallItemProfileClick(call)
}

private fun onCallItemClick(isAllCall: Boolean, tracker: AnalyticsTracker, onCallItemClick: (CallItem) -> Unit, index: Int, call: CallItem) {
    // The all tab checks isLive first, but the notified tab never checks it, so a live item there
    // logs video_replay or video_mis by isPlayedVod alone. Example: on the all tab, a call that is
    // neither live nor played gives click.list_all.video_mis.
    val event = when {
        isAllCall -> when {
            call.isLive -> "click.list_all.live"
            call.isPlayedVod -> "click.list_all.video_replay"
            else -> "click.list_all.video_mis"
        }
        else -> when {
            call.isPlayedVod -> "click.list_mis.video_replay"
            else -> "click.list_mis.video_mis"
        }
    }
    val props = mutableMapOf(
        "stream_id" to call.liveId.toString(),
        "item_order" to index.toString(),
        "artist_user_no" to call.artistUserId
    )
    // Live items omit is_free_video, so their props carry only stream_id, item_order and
    // artist_user_no.
    if (!call.isLive) {
        props["is_free_video"] = (!call.isLock).toString()
    }
    tracker.logEvent(
        "call",
        event,
        props
    )
    onCallItemClick(call)
}
