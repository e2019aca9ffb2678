/*
 * Shows a paged list of calls under a collapsing top bar and hosts a countdown dialog for locked
 * videos and a profile popup. CallListRoute collects the view model's state and both paging flows,
 * takes a call result handed back through the back stack, and passes view model methods down as
 * callbacks. CallListScreen shows one of the two lists depending on the all-calls flag, scrolls to
 * the top when the state asks for it, and reports the first live call it finds so the view model
 * can poll its status. Polling is cancelled when no live call is loaded and when the screen leaves
 * composition.
 */
package calllist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.analytics.EventLogger
import analytics.LocalEventLogger
import app.analytics.showSubscriptionRequire
import commonui.component.AnalyticsEffectWidget
import app.designsystem.GradientButton
import commonui.component.ImageBackgroundScreen
import app.designsystem.NetworkImage
import androidx.compose.material3.CenterAlignedTopAppBar
import commonui.component.ZenvarexIconButton
import commonui.component.hasRefreshError
import commonui.component.isAllLoadStatesIdle
import androidx.compose.ui.platform.testTag
import app.resources.R
import app.theme.ZenvarexTheme
import app.theme.ZenvarexThemeTokens
import app.model.Call
import co.evlera.zenvarex.feature.live.uimodel.CallResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest

/**
 * Screen name for analytics: AnalyticsEffectWidget and every top bar click event in this file log
 * under it.
 */
const val callTag = "call"

@Composable
fun CallListRoute(navController: NavController, viewModel: CallListViewModel = hiltViewModel()) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Both paging flows are collected on every composition, whichever list is shown, so switching
    // lists does not restart either collection.
    val allCallsItems = viewModel.allCallsItems.collectAsLazyPagingItems()
    val notificationCallsItems = viewModel.notificationCallsItems.collectAsLazyPagingItems()

    // Reads the back stack entry that is current during this composition; it is null-safe all the
    // way, so with no entry or handle navResult is null and the effect below does nothing.
    val navResult =
        navController.currentBackStackEntry?.savedStateHandle?.getStateFlow<Any?>("NavResultKey", null)
            ?.collectAsState()

    // Consume the result handed back through the back stack entry only once
    LaunchedEffect(navResult?.value) {
        (navResult?.value as? CallResult)?.let {
            // Only a CallResult is handled; a value of any other type fails the cast and stays in
            // the handle untouched.
            viewModel.handleCallResult(it)
            // Removing the key resets the flow to null, which relaunches the effect with nothing
            // to do instead of handling the same result again.
            navController.currentBackStackEntry?.savedStateHandle?.remove<Any?>("NavResultKey")
        }
    }

    CallListScreen(
        uiState = uiState,
        allCallsItems = allCallsItems,
        notificationCallsItems = notificationCallsItems,
        switchAll = viewModel::switchAll,
        onCallClicked = viewModel::handleCallItemClick,
        onShowDetail = viewModel::showProfileDialog,
        onNotiStatusChange = viewModel::changeNotiStatus,
        onSubscribe = viewModel::subscribe,
        onDismiss = viewModel::dismissDialog,
        onBack = viewModel::goBack,
        onShownTop = viewModel::onShownTop,
        onLiveStatusPolling = viewModel::triggerLiveStatusPooling,
        onCancelLiveStatusPolling = viewModel::cancelLiveStatusPooling,
    )
}

const val notiStatusButtonTag = "noti_status_btn"
const val switchDescTag = "call_switch_desc"
const val itemListTag = "call_item_list"

@OptIn(ExperimentalMaterial3Api::class, ExperimentalCoroutinesApi::class)
@Composable
private fun CallListScreen(
    listState: LazyListState = rememberLazyListState(),
    uiState: LiveListUiState,
    allCallsItems: LazyPagingItems<Call>,
    notificationCallsItems: LazyPagingItems<Call>,
    switchAll: (Boolean) -> Unit,
    onCallClicked: (Call) -> Unit,
    onShowDetail: (Call) -> Unit,
    onNotiStatusChange: (Boolean) -> Unit,
    onSubscribe: () -> Unit,
    onDismiss: () -> Unit,
    onBack: () -> Unit,
    onShownTop: () -> Unit,
    onLiveStatusPolling: (Long) -> Unit,
    onCancelLiveStatusPolling: () -> Unit,
) {
    val analyticsLogger = LocalEventLogger.current
    val topAppBarState = rememberTopAppBarState()
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(topAppBarState)
    val colors = ZenvarexThemeTokens.colors
    val gradientBrush = remember { Brush.verticalGradient(listOf(Color.White, colors.surface)) }
    // Keyed only on isAllCall, so the chosen LazyPagingItems is kept until the flag flips; the
    // effects keyed on items then restart for the newly shown list.
    val items = remember(uiState.isAllCall) {
        if (uiState.isAllCall) allCallsItems else notificationCallsItems
    }

    AnalyticsEffectWidget(callTag)

    // Relaunches whenever the load state or the scroll request changes, so a request made while
    // the list is still loading waits until a later load state passes the check.
    LaunchedEffect(items.loadState, uiState.isScrollToTop) {
        // Scrolls only when the helpers report that every load state is idle or that the refresh
        // has failed, so the jump is not undone by items arriving afterwards.
        if (uiState.isScrollToTop && (items.isAllLoadStatesIdle() || items.hasRefreshError())) {
            listState.animateScrollToItem(0)
            // Called only after the animated scroll finishes; if the effect is cancelled
            // mid-scroll, onShownTop is not called.
            onShownTop()
        }
    }

    // Poll the live status of the first live call in the current list
    LaunchedEffect(items) {
        // snapshotFlow emits a new list each time the loaded items change, and mapLatest drops
        // work for an older list once a newer one arrives.
        snapshotFlow { items.itemSnapshotList }
            .mapLatest { list ->
                val firstLiveCall = list.firstNotNullOfOrNull { item ->
                    item?.takeIf { item.isLive }
                }
                // Unloaded placeholders are null and are skipped by firstNotNullOfOrNull, so the
                // first loaded item with isLive set wins; with no such item, even in a non-empty
                // list, polling is cancelled.
                if (firstLiveCall == null) {
                    onCancelLiveStatusPolling()
                } else {
                    // Because of flowOn(Dispatchers.Default) this callback, like the cancel above,
                    // runs on a background thread rather than the main thread.
                    onLiveStatusPolling(firstLiveCall.liveId)
                }
            }
            .flowOn(Dispatchers.Default)
            .launchIn(this)
    }

    // Keyed on Unit, so this runs once when the screen leaves composition, stopping polling even
    // though the snapshot collector never sees an empty list.
    DisposableEffect(Unit) {
        onDispose {
            onCancelLiveStatusPolling()
        }
    }

    ImageBackgroundScreen(
        imageRes = R.drawable.bg_call_list,
        contentDescription = null,
    ) {
        Scaffold(
            modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
            topBar = {
                CallListTopAppBar(
                    isAllCall = uiState.notiStatus,
                    onBack = onBack,
                    onNotiStatusChange = onNotiStatusChange,
                    scrollBehavior = scrollBehavior
                )
            },
            containerColor = Color.Transparent
        ) { paddings ->
            CallListContent(
                Modifier.padding(paddings),
                listState,
                uiState,
                items,
                switchAll,
                onCallClicked,
                onShowDetail,
                onSubscribe,
                onDismiss,
                analyticsLogger,
                gradientBrush,
            )
        }
    }
}

const val titleText = "Call list title"

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun CallListTopAppBar(
    modifier: Modifier = Modifier,
    isAllCall: Boolean,
    scrollBehavior: TopAppBarScrollBehavior,
    onBack: () -> Unit,
    onNotiStatusChange: (Boolean) -> Unit,
) {
    val localLogger = LocalEventLogger.current

    CenterAlignedTopAppBar(
        modifier = modifier,
        title = {
            Text(stringResource(R.string.call_list_title))
        },
        navigationIcon = {
            ZenvarexIconButton(
                onClick = {
                    localLogger.logEvent(callTag, "click.top.back", emptyMap())
                    onBack.invoke()
                },
            ) {
                Icon(painter = painterResource(R.drawable.ic_back), contentDescription = stringResource(R.string.call_list_back))
            }
        },
        actions = {
            val iconRes = if (isAllCall) R.drawable.ic_noti_on else R.drawable.ic_noti_off
            ZenvarexIconButton(
                onClick = {
                    localLogger.logEvent(
                        callTag,
                        "click.top.set_alarm",
                        mapOf("is_on" to (!isAllCall).toString()),
                    )
                    onNotiStatusChange(!isAllCall)
                },
            ) {
                // The icon tells the state; its description, what a tap does.
                Icon(
                    painter = painterResource(iconRes),
                    contentDescription = stringResource(if (isAllCall) R.string.call_notification_turn_off else R.string.call_notification_turn_on),
                )
            }
        },
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = Color.Transparent,
            scrolledContainerColor = Color.Transparent,
        ),
        scrollBehavior = scrollBehavior,
    )
}

private fun logCallEvent(
    analyticsLogger: EventLogger,
    action: String,
    streamId: String
) {
    analyticsLogger.showSubscriptionRequire(
        action,
        mapOf(
            "curr_page_id" to "call",
            "subscr_pur_type" to analyticsLogger.userAgent,
            "stream_id" to streamId,
        )
    )
}

const val lockVodDialogTag = "lock_vod_dialog"

/**
 * expireAt is in epoch seconds, since it is compared with the current time in milliseconds divided
 * by 1000.
 */
@Composable
internal fun LockedVodDialog(expireAt: Long, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    Dialog(
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
        onDismissRequest = onDismiss,
    ) {
        val colors = ZenvarexThemeTokens.colors

        val hours = remember { mutableIntStateOf(0) }
        val minutes = remember { mutableIntStateOf(0) }
        val seconds = remember { mutableIntStateOf(0) }

        val gradientBrush = remember { Brush.verticalGradient(listOf(colors.background, colors.surface)) }

        // Recomputes the remaining time once a second; the loop ends only when the effect is
        // cancelled, on leaving composition or when expireAt changes and it restarts.
        LaunchedEffect(expireAt) {
            while (true) {
                val diffTimeSeconds = expireAt - System.currentTimeMillis() / 1000L

                // Past expiry gives a negative difference, clamped to 0; an expiry more than
                // Int.MAX_VALUE seconds away is clamped so toInt cannot overflow.
                val expireRemain = diffTimeSeconds.coerceIn(0L, Int.MAX_VALUE.toLong()).toInt()

                // For example 3725 seconds left gives 1 hour, 3725 % 3600 / 60 = 2 minutes and
                // 3725 % 60 = 5 seconds.
                hours.intValue = expireRemain / 3600
                minutes.intValue = expireRemain % 3600 / 60
                seconds.intValue = expireRemain % 60

                delay(1000L)
            }
        }

        Column(
            Modifier.testTag(lockVodDialogTag),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .background(colors.dialogBackground, MaterialTheme.shapes.large)
                    .padding(horizontal = 24.dp, vertical = 32.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    stringResource(R.string.locked_vod_title),
                    textAlign = TextAlign.Center,
                    style = ZenvarexThemeTokens.typography.titleMedium1.copy(color = ZenvarexThemeTokens.colors.textPrimary),
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    stringResource(
                        R.string.locked_vod_remain_time,
                        hours.intValue,
                        minutes.intValue,
                        seconds.intValue
                    ),
                    textAlign = TextAlign.Center,
                    style = ZenvarexThemeTokens.typography.bodyMedium1.copy(color = ZenvarexThemeTokens.colors.textPrimary),
                )
                Spacer(Modifier.height(16.dp))
                // Confirm runs onConfirm and then onDismiss, so the dialog also closes after
                // confirming.
                GradientButton(
                    onClick = {
                        onConfirm()
                        onDismiss()
                    },
                    brush = gradientBrush,
                ) {
                    Text(stringResource(R.string.locked_vod_confirm))
                }
            }
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.locked_vod_close))
            }
        }
    }
}

@Composable
internal fun ProfilePopup(
    modifier: Modifier = Modifier,
    imageUrl: String,
    nickname: String,
    stickerUrl: String,
    onDismiss: () -> Unit
) {
    // Tapping outside or pressing back closes this popup through onDismiss, unlike the locked
    // video dialog.
    Dialog(onDismissRequest = onDismiss) {
        // Box draws its children in order, so the image row below is laid over the text column,
        // and the rounded shape clips both.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .background(Color.White, MaterialTheme.shapes.large)
                .clip(MaterialTheme.shapes.large),
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The weighted spacer takes the column's remaining height and pushes the nickname
                // to the bottom, below the image drawn on top.
                Spacer(
                    Modifier
                        .fillMaxWidth()
                        .weight(1f)
                )
                Text(
                    nickname,
                    Modifier.padding(horizontal = 20.dp, vertical = 28.dp),
                    style = ZenvarexThemeTokens.typography.titleMedium1.copy(color = ZenvarexThemeTokens.colors.textPrimary),
                )
            }
            Box(Modifier.fillMaxWidth()) {
                NetworkImage(Modifier.fillMaxWidth(), imageUrl, contentDescription = nickname)
                // The sticker sits at the bottom centre of the image area, over the profile image.
                NetworkImage(Modifier.align(Alignment.BottomCenter), stickerUrl)
            }
        }
    }
}


@Preview
@Composable
fun PreviewCallListScreen() {
    // One empty paging source backs both lists, so the preview shows an empty list in either mode.
    val items = flowOf(PagingData.empty<Call>()).collectAsLazyPagingItems()
    ZenvarexTheme {
        val listState = rememberLazyListState()

        CallListScreen(
            listState = listState,
            uiState = LiveListUiState(false, false, false, false, CallDialogState.None),
            allCallsItems = items,
            notificationCallsItems = items,
            switchAll = {},
            onCallClicked = {},
            onShowDetail = {},
            onNotiStatusChange = {},
            onSubscribe = {},
            onDismiss = {},
            onBack = {},
            onShownTop = {},
            onLiveStatusPolling = {},
            onCancelLiveStatusPolling = {},
        )
    }
}

@Preview
@Composable
fun PreviewLockedVodDialog() {
    ZenvarexTheme {
        // An expiry of 0 is in the past, so the clamp shows a remaining time of 0 hours, 0 minutes
        // and 0 seconds.
        LockedVodDialog(expireAt = 0, onConfirm = {}, onDismiss = {})
    }
}

@Preview
@Composable
fun PreviewProfilePopup() {
    ZenvarexTheme {
        ProfilePopup(
            imageUrl = "",
            nickname = "",
            stickerUrl = "",
            onDismiss = {},
        )
    }
}
