/*
 * Draws the chat channel list and forwards every user action upward as a MessageHomeEvent.
 * MessageHomeRoute reads the view model's flows and passes navigation results back to it.
 * MessageHomeScreen then renders what it is given: a top bar, at most one dialog chosen by
 * uiState.dialog, a list with a subscribed section and an other-channels section, and a loading
 * indicator on top. Clicks on the back button, popup buttons and subscribed-item actions log an
 * analytics event before their MessageHomeEvent is sent, so the log always comes first.
 */
package app.message.home

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.analytics.Analytics
import app.analytics.LocalAnalytics
import app.chat.model.ChatChannelUiModel as ChatChannel
import app.chat.model.AllChannels as ChatChannels
import app.message.component.ChannelItem
import app.message.home.component.ChannelProfilePopup
import app.message.component.SubscribedChannelItem
import app.model.ChannelType
import app.resources.R
import app.theme.ZenvarexThemeTokens as AppTheme
import app.theme.sectionTitle
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.IconButton
import commonui.component.NeedSubscribeDialog as ConfirmDialog
import commonui.component.ImageBackgroundScreen as ImageBackground
import commonui.component.ZenvarexLoadingProgress as LoadingIndicator
import commonui.component.AnalyticsEffectWidget as TrackPageView
import commonui.component.withContentDescription as accessibilityLabel

/**
 * Prepended to subscribed item keys, so a channel id that also appears among other channels gets a
 * different key. LazyColumn needs keys to be unique across all of its items. For example, id "42"
 * becomes "subscribed_42" in the first section and stays "42" in the second.
 */
const val SUBSCRIBED_PREFIX = "subscribed_"

// Page ID for analytics
const val CHAT_PAGE_ID = "chat"

/**
 * Page id that the profile popup uses both for its page-view tracking and for its add-button click
 * log.
 */
const val CHANNEL_PROFILE_POPUP_ID = "pop_up/chat/channel_profile"

const val BACK_TO_HOME_DESCRIPTION = "Back to home screen"

const val CHAT_CHANNELS_DESCRIPTION = "Chat channels"

/**
 * Links MessageHomeScreen to the view model: it collects the view model's state, sends navigation
 * results back as events, and tells the view model when the screen is entered.
 */
@Composable
fun MessageHomeRoute(
    navController: NavController,
    viewModel: MessageHomeViewModel = hiltViewModel(),
) {
    // Lifecycle-aware collection only reads these flows while the lifecycle is at least STARTED,
    // so no updates are gathered while the screen is in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val channelList by viewModel.channelList.collectAsStateWithLifecycle()
    // The value is never read. Collecting it only keeps this flow subscribed while the lifecycle
    // is at least STARTED.
    viewModel.pollingState.collectAsStateWithLifecycle()

    // Observe navigation results; a result is handled once and then removed from the saved state
    val navResult = navController.currentBackStackEntry?.savedStateHandle
        ?.getStateFlow<Any?>("NavResultKey", null)
        ?.collectAsState()

    // The effect is keyed on the result value, so it runs again only when that value changes. A
    // null value or one that is not a String does nothing.
    LaunchedEffect(navResult?.value) {
        (navResult?.value as? String)?.let { result ->
            viewModel.handleEvent(MessageHomeEvent.NavResult(result))
            navController.currentBackStackEntry?.savedStateHandle?.remove<Any>("NavResultKey")
        }
    }

    // The screen holds no view model reference; every event goes back through handleEvent.
    MessageHomeScreen(
        uiState = uiState,
        channels = channelList,
        onEvent = viewModel::handleEvent,
    )
    // Keyed on Unit, so this runs once each time the route enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.onScreenEntered()
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MessageHomeScreen(
    modifier: Modifier = Modifier,
    uiState: MessageHomeUiState,
    channels: ChatChannels,
    onEvent: (MessageHomeEvent) -> Unit,
) {
    // The pinned behaviour keeps the bar in place. Its nestedScrollConnection is attached to the
    // LazyColumn below so that the bar reacts to list scrolling.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())

    val analytics = LocalAnalytics.current

    // Restarts only when analyticsFlag changes, so the flag is logged once per distinct value
    // rather than on every recomposition.
    LaunchedEffect(uiState.analyticsFlag) {
        analytics.setAnalyticsFlag(uiState.analyticsFlag.toString())
    }
    // Logs a view of the chat page under CHAT_PAGE_ID.
    TrackPageView(CHAT_PAGE_ID)
    ImageBackground(
        imageRes = R.drawable.chatlist_background,
        contentDescription = "chatlist_background",
    ) {
        // The transparent container lets the chatlist background image show behind the bar and the
        // list.
        Scaffold(
            topBar = {
                ChatListTopAppBar(
                    modifier = Modifier.accessibilityLabel(CHAT_CHANNELS_DESCRIPTION),
                    scrollBehavior = scrollBehavior,
                    onBackClick = {
                        analytics.logEvent(CHAT_PAGE_ID, "click.top.back")
                        onEvent(MessageHomeEvent.BackClick)
                    },
                )
            },
            containerColor = Color.Transparent,
        ) { innerPadding ->
            when (val dialog = uiState.dialog) {
                is MessageHomeDialog.ChannelProfile -> {
                    val channel = dialog.channel
                    // The popup is tracked as its own page, with the same channel_id, owner_no and
                    // channel_type values that its add click logs.
                    TrackPageView(
                        CHANNEL_PROFILE_POPUP_ID,
                        mapOf(
                            "channel_id" to channel.id,
                            "owner_no" to channel.ownerNo,
                            "channel_type" to channel.type.name,
                        ),
                    )
                    // On add, the popup sends DismissDialog first and AddChannel second, in that
                    // order. The channel is carried in the event, so adding does not depend on the
                    // dialog state that was just cleared.
                    ChannelProfilePopup(
                        name = channel.name,
                        description = channel.description,
                        profileImageUrl = channel.profileImageUrl,
                        backgroundImageUrl = channel.backgroundImageUrl,
                        onAddClick = {
                            analytics.logEvent(
                                CHANNEL_PROFILE_POPUP_ID,
                                "click.pop_up.add",
                                mapOf(
                                    "channel_id" to channel.id,
                                    "owner_no" to channel.ownerNo,
                                    "channel_type" to channel.type.name,
                                ),
                            )
                            onEvent(MessageHomeEvent.DismissDialog)
                            onEvent(MessageHomeEvent.AddChannel(channel))
                        },
                        onDismiss = {
                            onEvent(MessageHomeEvent.DismissDialog)
                        },
                        buttonText = getProfileButtonText(channel),
                    )
                }

                is MessageHomeDialog.ChannelConfirm -> {
                    // DialogConfirmed carries no channel. Which channel is confirmed therefore
                    // depends on what the view model holds. dialog.channelId here is used only for
                    // the log extras.
                    ConfirmDialog(
                        onSubscribe = {
                            onEvent(MessageHomeEvent.DismissDialog)
                            onEvent(MessageHomeEvent.DialogConfirmed)
                        },
                        onDismiss = {
                            onEvent(MessageHomeEvent.DismissDialog)
                        },
                        logExtras = mapOf(
                            "curr_page_id" to CHAT_PAGE_ID,
                            "channel_id" to dialog.channelId,
                        ),
                    )
                }

                else -> {}
            }

            // Subscribed channel whose item is currently selected
            var selectedChannel by remember { mutableStateOf<ChatChannel?>(null) }

            // selectedChannel is compared with == on each item. If a refreshed item is not equal
            // to the remembered one, it no longer shows as selected.
            LazyColumn(
                modifier = modifier
                    .nestedScroll(scrollBehavior.nestedScrollConnection)
                    .padding(innerPadding),
            ) {
                // Each section and its header are emitted only when the section has entries. With
                // both lists empty, only the loading indicator can appear.
                if (channels.subscribedChannels.isNotEmpty()) {
                    header(R.string.message_home_subscribed_header)
                    // The arguments are passed by position: edit mode, whether this item is
                    // selected, the item, the selection callback, then the click, alarm,
                    // mark-as-read and hide handlers.
                    items(
                        channels.subscribedChannels,
                        key = { SUBSCRIBED_PREFIX + it.id },
                    ) { item ->
                        SubscribedChannelItem(
                            uiState.isEditMode,
                            item == selectedChannel,
                            item,
                            { channel -> selectedChannel = channel },
                            {
                                // Logs use the item's own fields. The events sent below use the
                                // channelId, isOn and readAt values that SubscribedChannelItem
                                // passes back.
                                analytics.logEvent(
                                    CHAT_PAGE_ID,
                                    "click.list.channel",
                                    mapOf(
                                        "channel_id" to item.id,
                                        "owner_no" to item.ownerNo,
                                        "channel_type" to item.type.name,
                                    ),
                                )
                                // Opening a channel sends only its id.
                                onEvent(MessageHomeEvent.ChannelClick(item.id))
                            },
                            { channelId: String, isOn: Boolean ->
                                analytics.logEvent(
                                    CHAT_PAGE_ID,
                                    "click.channel.alarm",
                                    mapOf(
                                        "channel_id" to item.id,
                                        "owner_no" to item.ownerNo,
                                        "channel_type" to item.type.name,
                                        "is_on" to isOn.toString(),
                                    ),
                                )
                                // The new on/off state comes from the item component; this screen
                                // keeps no alarm state of its own.
                                onEvent(MessageHomeEvent.AlarmToggle(channelId, isOn))
                            },
                            { channelId: String, readAt: Long ->
                                analytics.logEvent(
                                    CHAT_PAGE_ID,
                                    "click.channel.as_read",
                                    mapOf(
                                        "channel_id" to item.id,
                                        "owner_no" to item.ownerNo,
                                        "channel_type" to item.type.name,
                                    ),
                                )
                                // readAt is passed through unchanged from the item component.
                                onEvent(MessageHomeEvent.MarkAsRead(channelId, readAt))
                            },
                            { channelId: String ->
                                analytics.logEvent(
                                    CHAT_PAGE_ID,
                                    "click.channel.hide",
                                    mapOf(
                                        "channel_id" to item.id,
                                        "owner_no" to item.ownerNo,
                                        "channel_type" to item.type.name,
                                    ),
                                )
                                onEvent(MessageHomeEvent.HideChannel(channelId))
                            },
                        )
                    }
                }
                // Other channels use their raw id as the key, which is why subscribed keys carry
                // the prefix.
                if (channels.otherChannels.isNotEmpty()) {
                    header(R.string.message_home_other_header)
                    items(
                        channels.otherChannels,
                        key = { it.id },
                    ) { item ->
                        ChannelItem(item, true) {
                            onEvent(MessageHomeEvent.OpenProfile(item))
                        }
                    }
                }
            }
            // Placed after the LazyColumn in the same content, so it is drawn over the list.
            // Visibility follows uiState.isLoading alone.
            LoadingIndicator(
                visible = uiState.isLoading,
                color = AppTheme.colors.indicator,
            )
        }
    }
}

/**
 * A transparent, pinned top bar with the screen title and a back button that calls onBackClick.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ChatListTopAppBar(
    modifier: Modifier = Modifier,
    scrollBehavior: TopAppBarScrollBehavior,
    onBackClick: () -> Unit,
) {
    // Both colours are transparent, so scrolling never tints the bar over the background image.
    val colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent, scrolledContainerColor = Color.Transparent)
    TopAppBar(
        modifier = modifier,
        title = {
            Text(text = stringResource(R.string.message_home_title))
        },
        navigationIcon = {
            IconButton(onBackClick, Modifier.accessibilityLabel(BACK_TO_HOME_DESCRIPTION)) {
                // No content description here, because the IconButton already carries the
                // accessibility label and a second one would be announced twice.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null,
                )
            }
        },
        colors = colors,
        scrollBehavior = scrollBehavior,
    )
}

/**
 * The private check runs first, so a private channel always gets the private label, even when
 * isSubscribed is true. A public subscribed channel gets the subscribed label; any other channel
 * gets the subscribe label.
 */
@Composable
private fun getProfileButtonText(channel: ChatChannel): String {
    return if (channel.type == ChannelType.PRIVATE) {
        stringResource(R.string.channel_profile_button_private)
    } else if (channel.isSubscribed) {
        stringResource(R.string.channel_profile_button_subscribed)
    } else {
        stringResource(R.string.channel_profile_button_subscribe)
    }
}

/**
 * Each call adds one item without a key, so a header's identity in the list depends only on its
 * position.
 */
private fun LazyListScope.header(@StringRes titleRes: Int) {
    item {
        Text(
            text = stringResource(titleRes),
            modifier = Modifier.padding(start = 20.dp, top = 30.dp, end = 20.dp, bottom = 14.dp),
            style = AppTheme.typography.sectionTitle.copy(color = Color.Black),
        )
    }
}

/** The analytics flag of the chat list: the user's membership, logged with the page. */
private fun Analytics.setAnalyticsFlag(flag: String) = logEvent(CHAT_PAGE_ID, "analytics_flag", mapOf("is_member" to flag))
