/*
 * Builds the chat room screen in Compose. ChatRoomRoute reads the view model's state and scroll
 * events, puts room-wide display values into LocalRoomConfig, and passes the state and the view
 * model's onEvent down to ChatRoomScreen. Every user action travels back up as a ChatAction, and
 * the composables below keep only short-lived edit state such as search text, unsaved settings and
 * a per-message translation toggle. ChatRoomScreen shows the sheet or dialog named by
 * dialogStatus, a reversed message list with a jump-to-latest button, and either the search result
 * arrows or the input or subscription bar.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package app.chat.room

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import app.message.component.ChatBubbleArtist as ArtistMessageBubble
import app.message.component.LocalRoomConfig
import app.message.component.TextChatBubbleUser as UserMessageBubble
import app.message.home.component.ChannelProfilePopup as NoticeDialog
import app.chat.model.RoomConfig
import app.chat.model.ChatItem as ChatListItem
import app.chat.model.MessageContent as MediaContent
import app.chat.model.SearchMessageHighlight as SearchHighlight
import app.chat.model.SearchResultUiModel as SearchResult
import age.verification.Utils as DateTimeUtil
import app.model.ChannelType
import app.model.FontSize
import app.model.MessageType
import app.model.SendStatus
import app.resources.R
import androidx.compose.material3.ModalBottomSheet
import commonui.component.ZenvarexIcon as AppIcon
import commonui.component.ZenvarexIconButton as AppIconButton
import commonui.component.ImageBackgroundScreen as BackgroundImage
import app.designsystem.component.ChatInputField
import app.designsystem.GradientButton
import app.designsystem.DrawableImage as LocalImage
import commonui.component.ZenvarexAsyncImage as NetworkImage
import commonui.component.AnalyticsEffectWidget as ScreenViewLogging
import app.designsystem.noRippleClickable as clickableWithoutRipple
import commonui.component.withContentDescription as contentDescription
import app.theme.ZenvarexThemeTokens as AppTheme
import app.theme.body1
import app.theme.body1Bold
import app.theme.body2
import app.theme.body2Bold
import app.theme.body3
import app.theme.caption1
import app.theme.caption2
import app.theme.caption3
import app.theme.caption3Bold
import app.theme.gray700
import app.theme.headline
import app.theme.label1Bold
import app.theme.subtitle
import app.theme.title
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Accessibility labels passed to the contentDescription modifier alias, so each element below can
 * be found by a fixed, untranslated description.
 */
const val MESSAGE_LIST_LABEL = "Message List"
const val SHOW_LATEST_LABEL = "Show latest button"
const val SHOW_NEW_MESSAGE_LABEL = "Show new message"
const val SCRIM_ALPHA = 0.8f
/**
 * Upper limit for the nickname and secondary name fields: the settings sheet cuts input with
 * take(MAX_NAME_LENGTH), and ChangeNameTextInput shows a counter against it, e.g. "7 / 18".
 */
const val MAX_NAME_LENGTH = 18
/**
 * Opacity of the settings sheet's confirm label while nothing has been edited; in that state the
 * label has no click handler.
 */
const val HALF_ALPHA = 0.5f
/**
 * Passed to ChatInputField as its maxLength, which limits the text of one chat message.
 */
const val MAX_INPUT_LENGTH = 100
/**
 * Share of the screen width a message bubble may take. On a 360dp wide screen a bubble is at most
 * 360 * 0.64 = 230.4dp wide; the AD notice under artist messages uses the same limit.
 */
const val WIDTH_FRACTION = 0.64f
/**
 * Opacity of a search arrow when moving in that direction is not possible.
 */
const val DISABLED_ALPHA = 0.25f
const val SEARCH_BAR_HEIGHT = 48

/**
 * Screen name handed to ScreenViewLogging together with the channel parameters.
 */
const val CHANNEL_ROUTE = "chat/channel"
const val CHANNEL_NAME_DESCRIPTION = "Chat room channel name"
const val CHANNEL_AVATAR_DESCRIPTION = "Chat room channel avatar"
const val BACK_LABEL = "Back"

const val SEARCH_LABEL = "Search"
const val OPEN_MENU_LABEL = "Open menu"
const val CHAT_INPUT_LABEL = "Chat input"
const val SUBSCRIPTION_LABEL = "Subscription"
const val READ_UP_HERE_LABEL = "Read up here"
const val DATE_LABEL = "Date"
const val TRANSLATE_LABEL = "Translate message"
const val TRANSMISSION_TIME_LABEL = "Transmission time"
const val TRANSMISSION_SUCCESS_LABEL = "Message transmission success"
const val TRANSMISSION_FAILURE_LABEL = "Message transmission failure"
const val MY_MESSAGE_LABEL = "My message"
const val ARTIST_MESSAGE_LABEL = "Artist message"
const val SEARCH_INPUT_LABEL = "Search input"
const val MENU_SHEET_LABEL = "Menu sheet"
/**
 * Size of the channel avatar in the top bar; message avatars use their own 26dp.
 */
val AVATAR_SIZE = 34.dp

/**
 * Entry point for the chat room destination. It takes the view model from Hilt by default and
 * connects its flows to the stateless ChatRoomScreen.
 */
@Composable
fun ChatRoomRoute(
    viewModel: ChatRoomViewModel = hiltViewModel(),
) {

    // Lifecycle-aware collection: uiState updates reach the UI only while the lifecycle is at
    // least STARTED.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The returned state is discarded. The call keeps messageSync collected while the lifecycle is
    // at least STARTED, so any work its upstream does runs only in that window.
    viewModel.messageSync.collectAsStateWithLifecycle(Unit)
    // The list state is created here, not in ChatRoomScreen, so that the scroll-event collector
    // below and the list share one LazyListState.
    val listState: LazyListState = rememberLazyListState()
    val lifecycleOwner = LocalLifecycleOwner.current

    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    // a quarter of the screen height in pixels
    val scrollOffsetPx = remember(configuration) {
        // Recomputed only when the configuration changes, for example on rotation. With
        // screenHeightDp 800 and density 2.75 the value is 200dp, which is 550px.
        with(density) { (configuration.screenHeightDp.dp * 0.25f).toPx().toInt() }
    }

    // System back is not handled here. It becomes a GoBack action, so the view model decides how
    // to leave the room.
    BackHandler {
        viewModel.onEvent(ChatAction.GoBack)
    }
    // Collection is tied to STARTED: repeatOnLifecycle cancels it when the screen stops and starts
    // a new collect when it starts again.
    LaunchedEffect(viewModel.scrollEvents) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Each event jumps without animation to the event's index. The negative offset keeps
            // the target item about a quarter screen away from the list's start edge, which is the
            // bottom in this reversed list, rather than flush with that edge.
            viewModel.scrollEvents.collect { event ->
                listState.scrollToItem(event.index, -scrollOffsetPx)
            }
        }
    }

    // Message bubbles and ChatMessageArtist read the channel name, image, text size and the
    // user's name from this local instead of taking them as parameters. A new RoomConfig is built
    // on every recomposition of the route.
    CompositionLocalProvider(
        LocalRoomConfig provides RoomConfig(
            textSize = uiState.messageTextSize.textSize,
            preferredChannelName = uiState.preferredChannelName,
            preferredNickname = uiState.preferredNickname.ifEmpty { uiState.nickname },
            channelName = uiState.channelName,
            channelPhotoUrl = uiState.channelPhotoUrl,
            joinDate = uiState.joinDate,
        ),
    ) {
        // ChatRoomScreen gets the view model's onEvent as is, so every ChatAction raised below
        // reaches the view model unchanged.
        ChatRoomScreen(
            uiState = uiState,
            onEvent = viewModel::onEvent,
            listState = listState,
        )
    }
}

/**
 * Preview of the top bar outside search mode, with the search icon shown, an empty name and image
 * URL, and a no-op event handler.
 */
@Preview
@Composable
fun PreviewTopAppBar() {
    app.theme.ZenvarexTheme {
        ChatRoomTopAppBar(
            channelName = "",
            channelImageUrl = "",
            isSearchMode = false,
            isSearchEnabled = true,
            onEvent = {},
        )
    }
}

/**
 * Stateless layout of the room: all data comes from uiState and all interaction leaves through
 * onEvent, so only listState and the coroutine scope tie it to runtime.
 */
@Composable
private fun ChatRoomScreen(
    uiState: ChatRoomUiState,
    onEvent: (ChatAction) -> Unit,
    listState: LazyListState,
) {
    // Used only by the jump-to-latest button, whose animated scroll needs a coroutine.
    val coroutineScope = rememberCoroutineScope()
    // Passes the route name and the channel's id, owner number and channel type name to the
    // logging widget on each composition of the screen.
    ScreenViewLogging(
        screenName = CHANNEL_ROUTE,
        eventParams = mapOf(
            "channel_id" to uiState.channelId,
            "owner_no" to uiState.channelOwnerId,
            "channel_type" to uiState.channelType.name,
        ),
    )
    // The background image wraps both the sheets and the Scaffold; the Scaffold's transparent
    // container lets the image show behind the list.
    BackgroundImage(
        modifier = Modifier.fillMaxSize(),
        imageRes = R.drawable.bg_message,
        contentDescription = "message background",
    ) {
        // The view model's dialogStatus selects one branch at a time. Each sheet's dismiss request
        // sends the matching "hide" toggle, so a sheet stays open until the view model changes
        // dialogStatus; any status not listed shows nothing.
        when (uiState.dialogStatus) {
            is DialogStatus.MenuBottomSheet -> ModalBottomSheet(
                onDismissRequest = { onEvent(ChatAction.ToggleMenuVisibility(false)) },
            ) {
                // Settings and leave send "show" toggles for other dialog statuses. If the view
                // model switches dialogStatus to that status, this branch leaves composition and
                // the new sheet takes its place.
                MenuBottomSheetContent(
                    channelType = uiState.channelType,
                    onCancel = { onEvent(ChatAction.ToggleMenuVisibility(false)) },
                    onMenuClick = { onEvent(ChatAction.OpenMedia) },
                    onSettingsClick = { onEvent(ChatAction.ToggleChatSettingVisibility(true)) },
                    onLeaveClick = { onEvent(ChatAction.ToggleLeaveChannelVisibility(true)) },
                )
            }

            is DialogStatus.LeaveChannel -> ModalBottomSheet(
                onDismissRequest = { onEvent(ChatAction.ToggleLeaveChannelVisibility(false)) },
            ) {
                // The content calls onLeave and then onCancel, so a leave is followed by a request
                // to hide this sheet.
                LeaveChannelBottomSheetContent(
                    onCancel = { onEvent(ChatAction.ToggleLeaveChannelVisibility(false)) },
                    onLeave = { onEvent(ChatAction.LeaveChannel("")) },
                )
            }

            is DialogStatus.ChatSettingBottomSheet -> ModalBottomSheet(
                onDismissRequest = { onEvent(ChatAction.ToggleChatSettingVisibility(false)) },
            ) {
                // The sheet starts from the room's current settings; an AD channel has no name of
                // the user's own for it.
                ChatSettingBottomSheetContent(
                    isToggleVisible = isPrivateOrGroup(uiState.channelType),
                    isSecondaryNameHidden = uiState.channelType == ChannelType.AD,
                    onCancel = { onEvent(ChatAction.ToggleChatSettingVisibility(false)) },
                    onDone = { nickname, secondaryName, isToggleChecked, fontSize ->
                        onEvent(ChatAction.UpdateSetting(secondaryName, nickname, isToggleChecked, fontSize))
                    },
                    nickname = uiState.preferredNickname.ifEmpty { uiState.nickname },
                    secondaryName = uiState.preferredChannelName,
                    isToggleChecked = uiState.isGetNotification,
                    fontSize = uiState.messageTextSize,
                )
            }

            is DialogStatus.RetryDeleteMessageBottomSheet -> ModalBottomSheet(
                onDismissRequest = { onEvent(ChatAction.ToggleRetryDeleteDialogVisibility(false, "")) },
            ) {
                // The requestId is captured here when the sheet is composed. The hide event that
                // follows retry or delete therefore does not change which message is acted on.
                val retryDelete = uiState.dialogStatus
                // The content calls onRetry or onDelete and then onCancel, so each action is
                // followed by the hide event with an empty requestId.
                RetryDeleteBottomSheetContent(
                    onCancel = { onEvent(ChatAction.ToggleRetryDeleteDialogVisibility(false, "")) },
                    onRetry = { onEvent(ChatAction.RetrySendMessage(retryDelete.requestId)) },
                    onDelete = { onEvent(ChatAction.DeleteMessage(retryDelete.requestId)) },
                )
            }

            is DialogStatus.ProfileDialog -> {
                // Smart-cast to ProfileDialog gives access to the channel's name, status message
                // and images carried by the status itself rather than by uiState.
                val profile = uiState.dialogStatus
                // Both the confirm button and a dismissal only send HideDialog; the dialog changes
                // no other state.
                NoticeDialog(
                    name = profile.channelName,
                    description = profile.statusMessage,
                    profileImageUrl = profile.channelPhotoUrl,
                    backgroundImageUrl = profile.stickerPhotoUrl,
                    onAddClick = { onEvent(ChatAction.HideDialog) },
                    onDismiss = { onEvent(ChatAction.HideDialog) },
                    buttonText = stringResource(R.string.confirm),
                )
            }

            is DialogStatus.NicknameDialog -> NicknameDialog(
                onSetNickname = { onEvent(ChatAction.SetNickname) },
                onDismiss = { onEvent(ChatAction.HideDialog) },
            )

            else -> {}
        }
        // The top bar reads the search flags from uiState, and its own close button turns search
        // mode off again through onEvent.
        Scaffold(
            topBar = {
                ChatRoomTopAppBar(
                    channelName = uiState.channelName,
                    channelImageUrl = uiState.channelPhotoUrl,
                    isSearchMode = uiState.isShowSearch,
                    isSearchEnabled = uiState.isSearchEnabled,
                    onEvent = onEvent,
                )
            },
            containerColor = Color.Transparent,
        ) { innerPadding ->
            Column(Modifier.fillMaxSize().padding(innerPadding)) {
                // The weighted box gives the list all height left over by the bottom bar, and lets
                // the jump button overlay the list's bottom edge.
                Box(Modifier.weight(1f)) {
                    // Older messages load as the oldest ones come into view (the list is reversed:
                    // its last items are the oldest).
                    val isOldestShown by remember {
                        derivedStateOf {
                            val info = listState.layoutInfo
                            // For example, with 50 items this is true once the last visible index
                            // reaches 47. With no items, or no visible item (index -1), it stays
                            // false.
                            info.totalItemsCount > 0 && (info.visibleItemsInfo.lastOrNull()?.index ?: -1) >= info.totalItemsCount - 3
                        }
                    }
                    // The list size is also a key. When a page arrives while the oldest items are
                    // still in view, the effect runs again and asks for the next page; keyed on
                    // the flag alone, it would ask once per change to true.
                    LaunchedEffect(isOldestShown, uiState.chatList.size) {
                        if (isOldestShown) onEvent(ChatAction.LoadPreviousPage)
                    }
                    // reverseLayout puts index 0 at the bottom, so chatList[0] is the newest item
                    // and scrolling to index 0 shows the latest messages.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize().contentDescription(MESSAGE_LIST_LABEL),
                        state = listState,
                        reverseLayout = true,
                    ) {
                        // LazyColumn rejects duplicate keys, so keys must be unique across the
                        // list. The read-up-here label has a fixed key, so at most one can be
                        // present, and two date labels need different dateTime values. Stable keys
                        // also keep remembered item state, such as a translation toggle, with its
                        // message when new items are inserted.
                        items(
                            uiState.chatList,
                            key = { item ->
                                when (item) {
                                    is ChatListItem.Message -> "m_${item.messageId}_${item.requestId}"
                                    is ChatListItem.DateLabel -> "d_${item.dateTime}"
                                    is ChatListItem.ReadUpHereLabel -> "read_up_here"
                                }
                            },
                        ) { chatItem ->
                            ChatItem(
                                chatItem = chatItem,
                                onEvent = onEvent,
                                searchHighlight = uiState.searchHighlight,
                                channelType = uiState.channelType,
                            )
                        }
                    }
                    // The button scrolls with animation to index 0, the newest item at the bottom
                    // of this reversed list.
                    ShowMoreButton(
                        modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 16.dp),
                        buttonState = uiState.bottomButtonState,
                        isSearchMode = uiState.isShowSearch,
                        onClick = { coroutineScope.launch { listState.animateScrollToItem(0) } },
                    )
                }
                // Search mode swaps the input bar for the search arrows, so no message can be
                // typed while searching.
                if (uiState.isShowSearch) {
                    SearchResultBottomBar(
                        onUp = { onEvent(ChatAction.LoadNextUpSearchResult) },
                        onDown = { onEvent(ChatAction.LoadNextDownSearchResult) },
                        searchResult = uiState.searchResultUiModel,
                    )
                } else {
                    BottomCommentInputBar(
                        channelName = uiState.channelName,
                        inputBarState = uiState.bottomInputBarState,
                        onEvent = onEvent,
                    )
                }
            }
        }
    }
}

/**
 * Animated search field: it grows in from the start edge when shown, and running a search sends
 * the trimmed query and drops focus from the field. The query text is held by the caller.
 */
@Composable
fun SearchBar(
    modifier: Modifier = Modifier,
    query: String,
    onQueryChange: (String) -> Unit,
    onEvent: (ChatAction) -> Unit,
    visible: Boolean,
    shape: Shape = RoundedCornerShape(18.dp),
) {
    // One requester for the screen's lifetime; it is attached to the text field below so the field
    // can be focused when the bar appears.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // AnimatedVisibility removes its content once the exit finishes, so everything inside,
    // including the focus effect, starts anew on each show.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = expandHorizontally(expandFrom = Alignment.Start) + fadeIn(),
        exit = shrinkHorizontally() + fadeOut(),
    ) {
        // Border and background both use the shape before clip, and the last padding sits inside
        // the border, keeping the icon and text off the rounded edge.
        Row(
            modifier = Modifier
                .padding(start = 8.dp)
                .height(32.dp)
                .border(1.dp, Color.Black, shape)
                .background(Color.White, shape)
                .clip(shape)
                .padding(horizontal = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Runs each time the content enters composition, which is each time the bar is shown,
            // so the field takes focus right away.
            LaunchedEffect(Unit) {
                focusRequester.requestFocus()
            }
            // The icon runs the search too, as the keyboard's search key does.
            LocalImage(
                modifier = Modifier.clickable {
                    // The query is trimmed before sending, so a query of only spaces is sent as an
                    // empty string.
                    onEvent(ChatAction.SearchChat(query.trim()))
                    focusManager.clearFocus()
                },
                resId = R.drawable.ic_search,
                contentDescription = "Search icon",
            )
            Spacer(Modifier.width(6.dp))
            // Controlled field: every change goes through onQueryChange, and the field shows
            // whatever query the caller passes back.
            BasicTextField(
                value = query,
                onValueChange = onQueryChange,
                modifier = Modifier.weight(1f).focusRequester(focusRequester),
                textStyle = AppTheme.typography.body2.copy(color = Color.Black),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(
                    onSearch = {
                        onEvent(ChatAction.SearchChat(query.trim()))
                        focusManager.clearFocus()
                    }
                ),
                singleLine = true,
                decorationBox = { innerTextField ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The inner field takes all the width not used by the clear icon.
                        Box(Modifier.weight(1f)) { innerTextField() }
                        // The clear icon appears only while there is text; tapping it sets the
                        // query to "" through the caller.
                        if (query.isNotEmpty()) {
                            LocalImage(
                                modifier = Modifier.clickable { onQueryChange("") },
                                resId = R.drawable.ic_close,
                            )
                        }
                    }
                },
            )
        }
    }
}

/**
 * Top bar with two layouts. Normally it shows back, avatar and name on the left and search and
 * menu icons on the right; in search mode the left part is gone and the search field stretches
 * beside a close icon.
 */
@Composable
private fun ChatRoomTopAppBar(
    modifier: Modifier = Modifier,
    channelName: String,
    channelImageUrl: String,
    isSearchMode: Boolean,
    isSearchEnabled: Boolean,
    onEvent: (ChatAction) -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .windowInsetsPadding(WindowInsets.statusBars.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Top))
            .height(64.dp)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The left part is left out of composition in search mode, which frees its weighted space
        // for the search field.
        if (!isSearchMode) {
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The back arrow sends the same GoBack action as the system back handler.
                AppIconButton(
                    onClick = { onEvent(ChatAction.GoBack) },
                    modifier = Modifier.contentDescription(BACK_LABEL),
                ) {
                    AppIcon(iconRes = R.drawable.ic_arrow_back, contentDescription = BACK_LABEL)
                }
                Spacer(Modifier.width(16.dp))
                // Tapping the avatar asks the view model for the channel profile dialog.
                NetworkImage(
                    modifier = Modifier
                        .contentDescription(CHANNEL_AVATAR_DESCRIPTION)
                        .size(AVATAR_SIZE)
                        .clip(CircleShape)
                        .clickable { onEvent(ChatAction.OpenChannelProfileDialog) },
                    imageUrl = channelImageUrl,
                )
                Text(
                    text = channelName,
                    modifier = Modifier.contentDescription(CHANNEL_NAME_DESCRIPTION).padding(horizontal = 8.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.typography.headline.copy(color = Color.Black),
                )
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The search icon needs search enabled by the view model and is hidden while
            // searching, since the field is already open then.
            if (!isSearchMode && isSearchEnabled) {
                AppIconButton(
                    onClick = { onEvent(ChatAction.ToggleSearchInputVisibility(true)) },
                    modifier = Modifier.contentDescription(SEARCH_LABEL),
                ) {
                    AppIcon(iconRes = R.drawable.ic_search, contentDescription = SEARCH_LABEL)
                }
            }
            // The search text lives here, not in SearchBar, so it survives the bar's exit
            // animation. The close button clears it, so a reopened search starts empty.
            var searchText by remember { mutableStateOf("") }
            // weight's fill flag follows isSearchMode: while searching the field is made to take
            // the row's free width, otherwise it is not stretched while it animates out.
            SearchBar(
                modifier = Modifier.contentDescription(SEARCH_INPUT_LABEL).weight(1f, isSearchMode),
                query = searchText,
                onQueryChange = { searchText = it },
                onEvent = onEvent,
                visible = isSearchMode,
            )
            Spacer(Modifier.width(8.dp))
            // One button with two roles: in search mode it clears the text and turns search off,
            // otherwise it opens the menu sheet.
            AppIconButton(
                onClick = {
                    // in search mode this button closes the search instead of opening the menu
                    if (isSearchMode) {
                        searchText = ""
                        onEvent(ChatAction.ToggleSearchInputVisibility(false))
                    } else {
                        onEvent(ChatAction.ToggleMenuVisibility(true))
                    }
                },
                modifier = Modifier.contentDescription(OPEN_MENU_LABEL),
            ) {
                // The icon follows the same mode switch as the click handler: close while
                // searching, menu otherwise.
                AppIcon(
                    iconRes = if (isSearchMode) R.drawable.ic_close else R.drawable.ic_menu,
                    contentDescription = "Navigation back",
                )
            }
        }
    }
}

/**
 * Navigator between search hits. Index 0 is the hit nearest the bottom, so "down" lowers
 * currentResult and "up" raises it or, at the last loaded hit, can continue while more results may
 * be fetched.
 */
@Composable
private fun SearchResultBottomBar(
    onUp: () -> Unit,
    onDown: () -> Unit,
    searchResult: SearchResult,
    modifier: Modifier = Modifier,
) {
    // Recounted only when the results list changes.
    val resultCount = remember(searchResult.results) { searchResult.results.size }
    // With 5 results and currentResult 4, up is enabled only if beforeCursor is non-null; with
    // currentResult 2 it is enabled. With no results it is off.
    val isUpEnabled = remember(searchResult) { resultCount > 0 && (searchResult.currentResult < resultCount - 1 || searchResult.beforeCursor != null) }
    // Down needs a hit below the current one: currentResult 0 disables it, and so does an empty
    // result list.
    val isDownEnabled = remember(searchResult) { resultCount > 0 && searchResult.currentResult > 0 }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surface),
    ) {
        HorizontalDivider(Modifier.fillMaxWidth(), color = AppTheme.colors.dividerStrong)
        Row(
            modifier = Modifier
                .padding(vertical = 16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
        ) {
            // The arrows use the enabled flags only for their opacity; clicks go to onUp and
            // onDown in both cases.
            LocalImage(
                modifier = Modifier.clickable(onClick = onUp).alpha(if (isUpEnabled) 1f else DISABLED_ALPHA),
                resId = R.drawable.ic_arrow_up,
            )
            Spacer(modifier.width(16.dp))
            LocalImage(
                modifier = Modifier.clickable(onClick = onDown).alpha(if (isDownEnabled) 1f else DISABLED_ALPHA),
                resId = R.drawable.ic_arrow_down,
            )
            Spacer(Modifier.width(27.dp))
        }
        val colors = AppTheme.colors
        // Gradient from the surface color to white, remembered from the first composition, for the
        // strip behind the navigation bar.
        val brush = remember { Brush.verticalGradient(listOf(colors.surface, Color.White)) }
        // The box has no content; its height comes only from the navigation bar inset, so it
        // paints the area under the system bar.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(brush)
                .windowInsetsPadding(WindowInsets.navigationBars),
        )
    }
}

/**
 * Floating button above the newest message: a plain scroll-to-latest icon for SHOW, a labelled
 * gradient button for NEW_MESSAGE, and nothing for NONE or while searching.
 */
@Composable
private fun ShowMoreButton(
    modifier: Modifier = Modifier,
    buttonState: BottomButtonState,
    isSearchMode: Boolean,
    onClick: () -> Unit,
) {
    // The fade-in waits 300ms before starting, while the fade-out starts at once.
    AnimatedVisibility(
        visible = buttonState != BottomButtonState.NONE && !isSearchMode,
        modifier = modifier,
        enter = fadeIn(animationSpec = tween(delayMillis = 300)),
        exit = fadeOut(),
    ) {
        when (buttonState) {
            BottomButtonState.SHOW -> IconButton(
                onClick = onClick,
                modifier = Modifier.contentDescription(SHOW_LATEST_LABEL),
            ) {
                LocalImage(resId = R.drawable.ic_scroll_to_latest)
            }

            // Both kinds of button run the same onClick, which scrolls to the newest message.
            BottomButtonState.NEW_MESSAGE -> GradientButton(
                modifier = Modifier.contentDescription(SHOW_NEW_MESSAGE_LABEL),
                onClick = onClick,
                brush = Brush.verticalGradient(listOf(Color.White, AppTheme.colors.newMessageGradientEnd)),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp),
            ) {
                Text(
                    text = stringResource(R.string.new_message),
                    style = AppTheme.typography.body2Bold.copy(color = Color.Black),
                )
            }

            else -> {}
        }
    }
}

/**
 * Bottom bar that shows the chat input when the user may post, a subscription prompt when the
 * subscription is expired or missing, and for any other state an empty row that still draws its
 * background and padding.
 */
@Composable
private fun BottomCommentInputBar(
    modifier: Modifier = Modifier,
    channelName: String,
    inputBarState: BottomInputBarState,
    onEvent: (ChatAction) -> Unit,
) {
    Column(modifier = modifier) {
        HorizontalDivider(Modifier.fillMaxWidth(), color = Color.Black)
        Row(
            modifier = Modifier
                .background(Color.LightGray)
                .windowInsetsPadding(WindowInsets.navigationBars)
                .padding(horizontal = 16.dp, vertical = 18.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            when (inputBarState) {
                // ChatInputField clears itself after sending, and the sent text goes to the view
                // model as PostChat.
                BottomInputBarState.SHOW -> ChatInputField(
                    modifier = Modifier.contentDescription(CHAT_INPUT_LABEL),
                    onSend = { onEvent(ChatAction.PostChat(it)) },
                    maxLength = MAX_INPUT_LENGTH,
                    clearOnSend = true,
                    placeholder = stringResource(R.string.chat_input_hint),
                )

                // EXPIRED and NO_SUB differ only in the message, which has the channel name
                // formatted into it; both buttons send SubscribeMembership.
                BottomInputBarState.EXPIRED -> NeedSubscriptionBottomBar(
                    text = stringResource(R.string.subscription_expired, channelName),
                    onClick = { onEvent(ChatAction.SubscribeMembership) },
                )

                BottomInputBarState.NO_SUB -> NeedSubscriptionBottomBar(
                    text = stringResource(R.string.no_subscription, channelName),
                    onClick = { onEvent(ChatAction.SubscribeMembership) },
                )

                else -> {}
            }
        }
    }
}

/**
 * Message and button in one row: the text takes all width left after the button, so long messages
 * wrap instead of pushing the button off screen.
 */
@Composable
fun NeedSubscriptionBottomBar(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            style = AppTheme.typography.body1.copy(color = Color.Black),
        )
        Spacer(Modifier.width(8.dp))
        GradientButton(
            modifier = Modifier.contentDescription(SUBSCRIPTION_LABEL),
            onClick = onClick,
            brush = Brush.verticalGradient(listOf(Color.White, AppTheme.colors.subscriptionGradientEnd)),
            contentPadding = PaddingValues(10.dp),
        ) {
            Text(
                text = stringResource(R.string.subscribe),
                style = AppTheme.typography.body2Bold.copy(color = Color.Black),
            )
        }
    }
}

/**
 * Radio list of every FontSize. The choice is kept locally until confirm; dismissing discards it
 * and confirm passes it to onConfirm, so the caller decides what happens to it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChangeFontSizeDialog(
    modifier: Modifier = Modifier,
    fontSize: FontSize,
    onDismiss: () -> Unit,
    onConfirm: (FontSize) -> Unit,
) {
    // Keyed on fontSize, so the selection resets to a new initial value whenever the caller passes
    // a different one.
    var selectedFontSize by remember(fontSize) { mutableStateOf(fontSize) }
    BasicAlertDialog(
        onDismissRequest = onDismiss,
        modifier = modifier.background(AppTheme.colors.dialogBackground, MaterialTheme.shapes.medium),
    ) {
        Column(
            modifier = Modifier.padding(top = 20.dp, bottom = 22.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.font_size),
                style = AppTheme.typography.subtitle.copy(color = Color.Black),
            )
            Spacer(Modifier.height(10.dp))
            // One row per enum entry in declaration order, each label drawn at its own text size
            // so the user sees the size before choosing.
            FontSize.entries.forEach { size ->
                Column(
                    modifier = Modifier
                        .clickable { selectedFontSize = size }
                        .padding(horizontal = 20.dp),
                ) {
                    Spacer(Modifier.height(16.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        RadioButton(
                            selected = selectedFontSize == size,
                            onClick = null,
                        )
                        Spacer(Modifier.width(8.dp))
                        Text(
                            text = size.getDisplayName(),
                            style = AppTheme.typography.body3.copy(color = Color.Black, fontSize = size.textSize.sp),
                        )
                    }
                    Spacer(Modifier.height(16.dp))
                    HorizontalDivider(Modifier.fillMaxWidth(), color = AppTheme.colors.dividerLight)
                }
            }
            Spacer(Modifier.height(10.dp))
            HorizontalDivider(Modifier.fillMaxWidth(), color = AppTheme.colors.dividerBold)
            Spacer(Modifier.height(13.dp))
            // Confirm sends the current selection, even when it equals the initial size.
            Text(
                text = stringResource(R.string.confirm),
                modifier = Modifier.clickable { onConfirm(selectedFontSize) },
                style = AppTheme.typography.body1.copy(color = AppTheme.colors.primary),
            )
        }
    }
}

/**
 * Labelled single-line name field with a hint and a character counter. It does not limit length
 * itself; callers cut the text before storing it.
 */
@Composable
fun ChangeNameTextInput(
    modifier: Modifier = Modifier,
    title: String,
    value: String,
    onValueChange: (String) -> Unit,
    hint: String,
) {
    Column(modifier = modifier) {
        Text(
            text = title,
            style = AppTheme.typography.body2.copy(color = AppTheme.colors.textSecondary),
        )
        Spacer(Modifier.height(14.dp))
        // No keyboardActions are given, so the Done key keeps the field's default IME behaviour,
        // and the decoration box adds nothing around the text.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            textStyle = AppTheme.typography.body1.copy(color = Color.Black),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            singleLine = true,
            decorationBox = { innerTextField -> innerTextField() },
        )
        Spacer(Modifier.height(4.dp))
        Row(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = hint,
                modifier = Modifier.weight(1f),
                style = AppTheme.typography.caption1.copy(color = AppTheme.colors.textSecondary),
            )
            Spacer(Modifier.width(20.dp))
            // For example, a 12-character value shows "12 / 18".
            Text(
                text = "${value.length} / $MAX_NAME_LENGTH",
                style = AppTheme.typography.caption1.copy(color = Color.Black),
            )
        }
    }
}

/**
 * Settings form that edits local copies of the room's nickname, secondary name, notification
 * toggle and font size. onDone receives them in the order nickname, secondaryName, toggle,
 * fontSize; the caller reorders them for UpdateSetting.
 */
@Composable
private fun ChatSettingBottomSheetContent(
    modifier: Modifier = Modifier,
    isToggleVisible: Boolean,
    isSecondaryNameHidden: Boolean,
    onCancel: () -> Unit,
    onDone: (String, String, Boolean, FontSize) -> Unit,
    nickname: String,
    secondaryName: String,
    isToggleChecked: Boolean,
    fontSize: FontSize,
) {
    val shape = remember { RoundedCornerShape(10.dp, 10.dp, 0.dp, 0.dp) }
    // Each copy is keyed on its initial value, so if the view model pushes a new value while the
    // sheet is open, that field's edit resets to it.
    var currentNickname by remember(nickname) { mutableStateOf(nickname) }
    var currentSecondaryName by remember(secondaryName) { mutableStateOf(secondaryName) }
    var currentToggle by remember(isToggleChecked) { mutableStateOf(isToggleChecked) }
    var currentFontSize by remember(fontSize) { mutableStateOf(fontSize) }
    var showFontSizeDialog by remember { mutableStateOf(false) }
    // the done button is only enabled once something differs from the initial values
    val isChanged by remember(nickname, secondaryName, isToggleChecked, fontSize) {
        derivedStateOf {
            currentNickname != nickname ||
                currentSecondaryName != secondaryName ||
                currentToggle != isToggleChecked ||
                currentFontSize != fontSize
        }
    }
    // The dialog edits only the local size; the value is sent when the sheet's confirm is pressed.
    if (showFontSizeDialog) {
        ChangeFontSizeDialog(
            fontSize = currentFontSize,
            onDismiss = { showFontSizeDialog = false },
            onConfirm = {
                currentFontSize = it
                showFontSizeDialog = false
            },
        )
    }
    Column(
        modifier = modifier
            .background(Color.White, shape)
            .clip(shape)
            .padding(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 34.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                text = stringResource(R.string.cancel),
                modifier = Modifier.clickable { onCancel() },
                style = AppTheme.typography.body1Bold.copy(color = Color.Gray),
            )
            Text(
                text = stringResource(R.string.chat_settings),
                style = AppTheme.typography.title.copy(color = Color.Black),
            )
            // The confirm label is enabled only after a change: it then sends all four current
            // values, otherwise it is dimmed and has no click handler.
            Text(
                text = stringResource(R.string.confirm),
                modifier = if (isChanged) {
                    Modifier.clickable {
                        onDone(currentNickname, currentSecondaryName, currentToggle, currentFontSize)
                    }
                } else {
                    Modifier.alpha(HALF_ALPHA)
                },
                style = AppTheme.typography.body1Bold.copy(color = AppTheme.colors.primary),
            )
        }
        Spacer(Modifier.height(30.dp))
        ChangeNameTextInput(
            title = stringResource(R.string.nickname),
            value = currentNickname,
            onValueChange = { currentNickname = it.take(MAX_NAME_LENGTH) },
            hint = "",
        )
        // The field is hidden for AD channels, but currentSecondaryName is still passed back
        // unchanged in onDone.
        if (!isSecondaryNameHidden) {
            Spacer(Modifier.height(20.dp))
            ChangeNameTextInput(
                title = stringResource(R.string.secondary_name),
                value = currentSecondaryName,
                onValueChange = { currentSecondaryName = it.take(MAX_NAME_LENGTH) },
                hint = stringResource(R.string.secondary_name_hint),
            )
        }
        Spacer(Modifier.height(20.dp))
        Text(
            text = stringResource(R.string.display_settings),
            style = AppTheme.typography.body2.copy(color = AppTheme.colors.textHint),
        )
        // The notification switch is shown for private and group channels only; when hidden, the
        // initial toggle value is still returned.
        if (isToggleVisible) {
            Spacer(Modifier.height(10.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.setting_switch_label),
                    style = AppTheme.typography.body1.copy(color = Color.Black),
                )
                Switch(
                    checked = currentToggle,
                    onCheckedChange = { currentToggle = it },
                    modifier = Modifier.align(Alignment.CenterVertically),
                    colors = SwitchDefaults.colors(checkedTrackColor = AppTheme.colors.switchTrackChecked),
                )
            }
        }
        Row(
            modifier = Modifier.padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.text_size),
                modifier = Modifier.weight(1f),
                style = AppTheme.typography.body1.copy(color = Color.Black),
            )
            // Tapping the current size opens ChangeFontSizeDialog seeded with the locally chosen
            // size.
            Row(
                modifier = Modifier.clickable { showFontSizeDialog = true },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = currentFontSize.getDisplayName(),
                    style = AppTheme.typography.body2Bold.copy(color = AppTheme.colors.textTertiary),
                )
                Spacer(Modifier.width(11.dp))
                LocalImage(resId = R.drawable.ic_arrow_right, contentDescription = "Change Text Size")
            }
        }
    }
}

/**
 * Picks the composable for one list entry: artist messages, the user's own messages, date
 * separators and the read-up-here marker.
 */
@Composable
private fun ChatItem(
    modifier: Modifier = Modifier,
    chatItem: ChatListItem,
    onEvent: (ChatAction) -> Unit,
    searchHighlight: SearchHighlight?,
    channelType: ChannelType,
) {
    // The when covers all three ChatListItem types, so a new type would also need a branch in the
    // list's key lambda, which must return a value for every item.
    when (chatItem) {
        is ChatListItem.Message -> if (chatItem.isArtist) {
            ChatMessageArtist(
                modifier = modifier,
                message = chatItem,
                onEvent = onEvent,
                searchHighlight = searchHighlight,
                channelType = channelType,
            )
        } else {
            ChatMessageUser(
                modifier = modifier,
                message = chatItem,
                onEvent = onEvent,
                searchHighlight = searchHighlight,
            )
        }

        is ChatListItem.DateLabel -> ChatItemDate(timestamp = chatItem.dateTime)
        is ChatListItem.ReadUpHereLabel -> ChatItemReadUpHere()
    }
}

/**
 * Date separator chip whose text comes from DateTimeUtil.formatDate, using a pattern string from
 * resources.
 */
@Composable
fun ChatItemDate(
    modifier: Modifier = Modifier,
    timestamp: Long,
) {
    Row(
        modifier = modifier
            .contentDescription(DATE_LABEL)
            .fillMaxWidth()
            .padding(bottom = 16.dp),
        horizontalArrangement = Arrangement.Center,
    ) {
        Box(
            modifier = Modifier
                .background(AppTheme.colors.gray700, MaterialTheme.shapes.medium)
                .padding(horizontal = 8.dp, vertical = 4.dp),
        ) {
            // The app-level locale chosen through AppCompat wins; with none set, get(0) returns
            // null and the device default locale is used.
            val locale = AppCompatDelegate.getApplicationLocales()[0] ?: Locale.getDefault()
            Text(
                text = DateTimeUtil.formatDate(locale, timestamp, stringResource(R.string.date)),
                style = AppTheme.typography.caption2.copy(color = Color.White),
            )
        }
    }
}

/**
 * Centered marker shown where the list holds a ReadUpHereLabel item.
 */
@Composable
fun ChatItemReadUpHere(
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .contentDescription(READ_UP_HERE_LABEL)
            .fillMaxWidth()
            .padding(bottom = 20.dp),
        horizontalArrangement = Arrangement.Center,
    ) {
        Text(
            text = stringResource(R.string.read_up_here),
            style = AppTheme.typography.caption2.copy(color = AppTheme.colors.accent),
        )
    }
}

/**
 * Right-aligned row for the user's own message: send status icon, then time, then bubble. Only
 * text content is shown; any other first content gives an empty bubble text.
 */
@Composable
fun ChatMessageUser(
    modifier: Modifier = Modifier,
    message: ChatListItem.Message,
    onEvent: (ChatAction) -> Unit,
    searchHighlight: SearchHighlight?,
) {
    val configuration: Configuration = LocalConfiguration.current
    Row(
        modifier = modifier
            .contentDescription(MY_MESSAGE_LABEL)
            .fillMaxWidth()
            .padding(bottom = (if (message.isBottom) 16 else 8).dp),
        horizontalArrangement = Arrangement.End,
    ) {
        // SUCCESS shows a sent icon and ERROR a failed icon; any other status shows no icon.
        if (message.sendStatus == SendStatus.SUCCESS) {
            LocalImage(
                modifier = Modifier.align(Alignment.Bottom).contentDescription(TRANSMISSION_SUCCESS_LABEL),
                resId = R.drawable.ic_send_success,
            )
        } else if (message.sendStatus == SendStatus.ERROR) {
            // Tapping the failed icon opens the retry/delete sheet for this message's requestId,
            // which identifies a message that has no server id yet.
            LocalImage(
                modifier = Modifier
                    .contentDescription(TRANSMISSION_FAILURE_LABEL)
                    .align(Alignment.Bottom)
                    .clickableWithoutRipple(onClick = {
                        onEvent(ChatAction.ToggleRetryDeleteDialogVisibility(true, message.requestId))
                    }),
                resId = R.drawable.ic_send_failed,
            )
        }
        // The time appears only under the last message of a run, and never next to a failed
        // message, whose icon takes that place.
        if (message.isBottom && message.sendStatus != SendStatus.ERROR) {
            Spacer(Modifier.width(3.dp))
            val locale = AppCompatDelegate.getApplicationLocales()[0] ?: Locale.getDefault()
            Text(
                text = DateTimeUtil.formatDate(locale, message.createTime, "HH:mm"),
                modifier = Modifier.contentDescription(TRANSMISSION_TIME_LABEL).align(Alignment.Bottom),
                style = AppTheme.typography.caption3.copy(color = AppTheme.colors.textSecondary),
            )
        }
        Spacer(Modifier.width(6.dp))
        // A long press offers to delete a message the server holds; one not sent (yet) is hidden
        // from it.
        UserMessageBubble(
            modifier = Modifier.widthIn(max = configuration.screenWidthDp.dp * WIDTH_FRACTION),
            message = (message.contents.firstOrNull() as? MediaContent.TextContent)?.message ?: "",
            isDeleted = message.isDeleted,
            isHidden = message.sendStatus != SendStatus.SUCCESS,
            searchKeyword = if (searchHighlight != null && searchHighlight.messageId == message.messageId) {
                searchHighlight.textSearch
            } else {
                null
            },
            onDeleteSentMessage = { onEvent(ChatAction.DeleteSentMessage(message.messageId)) },
        )
        Spacer(Modifier.width(12.dp))
    }
}

/**
 * Left-aligned row for an artist or channel message: a header with name and avatar on the first
 * message of a run, then bubble, time and translate icon. Name and avatar come from the message,
 * or from LocalRoomConfig in AD and private channels and for welcome messages.
 */
@Composable
fun ChatMessageArtist(
    modifier: Modifier = Modifier,
    message: ChatListItem.Message,
    onEvent: (ChatAction) -> Unit,
    searchHighlight: SearchHighlight?,
    channelType: ChannelType,
) {
    val configuration = LocalConfiguration.current
    // Only messages whose first content is text get the translate icon.
    val isTranslatable = remember(message) { message.contents.firstOrNull() is MediaContent.TextContent }
    // Not saved across disposal, so the toggle resets when the item scrolls far enough to leave
    // composition.
    var showTranslation by remember { mutableStateOf(false) }
    Column(modifier = modifier.fillMaxWidth()) {
        if (message.isTop) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // 48dp matches the avatar column below (12 + 26 + 10), so the name lines up with
                // the bubble.
                Spacer(Modifier.width(48.dp))
                // AD messages get a badge before the name, and later a notice under the bubble.
                if (message.messageType == MessageType.AD) {
                    Text(
                        text = stringResource(R.string.ad_label),
                        modifier = Modifier
                            .background(AppTheme.colors.adBadgeBackground, RoundedCornerShape(2.dp))
                            .padding(4.dp),
                        style = AppTheme.typography.caption3Bold.copy(color = Color.White),
                    )
                    Spacer(Modifier.width(4.dp))
                }
                // Sender nickname in channels other than AD and private, except for welcome
                // messages; otherwise the channel name from LocalRoomConfig.
                Text(
                    text = if (channelType != ChannelType.AD &&
                        channelType != ChannelType.PRIVATE &&
                        message.messageType != MessageType.WELCOME
                    ) {
                        message.userNickname
                    } else {
                        LocalRoomConfig.current.channelName
                    },
                    modifier = Modifier.fillMaxWidth(),
                    style = AppTheme.typography.label1Bold.copy(color = Color.Black),
                )
            }
            Spacer(Modifier.height(4.dp))
        }
        Row(modifier = Modifier.fillMaxWidth()) {
            if (message.isTop) {
                val channelInfo = LocalRoomConfig.current
                val profileImageUrl = if (message.messageType != MessageType.WELCOME &&
                    channelType != ChannelType.AD &&
                    channelType != ChannelType.PRIVATE
                ) {
                    // An empty or blank userAvatar falls back to the thumbnail: "" or " " gives
                    // userAvatarThumbnail, while any other value is used as it is.
                    message.userAvatar.ifBlank { null } ?: message.userAvatarThumbnail
                } else {
                    channelInfo.channelPhotoUrl
                }
                Spacer(Modifier.width(12.dp))
                NetworkImage(
                    modifier = Modifier
                        .size(26.dp)
                        .clip(MaterialTheme.shapes.medium)
                        .clickable { onEvent(ChatAction.OpenProfileDialog(message.ownerId)) },
                    imageUrl = profileImageUrl,
                )
                Spacer(Modifier.width(10.dp))
            } else {
                // Later messages of a run get the same 48dp indent in place of the avatar, keeping
                // all bubbles of the run aligned.
                Spacer(Modifier.width(48.dp))
            }
            ArtistMessageBubble(
                modifier = Modifier
                    .contentDescription(ARTIST_MESSAGE_LABEL)
                    .widthIn(max = configuration.screenWidthDp.dp * WIDTH_FRACTION),
                messageUiModel = message,
                showTranslation = showTranslation,
                searchKeyword = if (searchHighlight != null) {
                    if (searchHighlight.messageId == message.messageId) searchHighlight.textSearch else null
                } else {
                    null
                },
                channelType = channelType,
                onClickLongMessage = { onEvent(ChatAction.OpenLongMessageScreen(message, message.preview)) },
                onClickMedia = { onEvent(ChatAction.OpenMediaViewer(message.messageId, message.cursor, it)) },
                onClickLink = { onEvent(ChatAction.OpenLink(message.messageId, it)) },
                onClickDeepLink = { onEvent(ChatAction.OpenDeepLink(message.messageId, it, "")) },
            )
            Spacer(Modifier.width(6.dp))
            if (message.isBottom) {
                val locale = AppCompatDelegate.getApplicationLocales()[0] ?: Locale.getDefault()
                Text(
                    text = DateTimeUtil.formatDate(locale, message.createTime, "HH:mm"),
                    modifier = Modifier.contentDescription(TRANSMISSION_TIME_LABEL).align(Alignment.Bottom),
                    style = AppTheme.typography.caption3.copy(color = AppTheme.colors.textSecondary),
                )
                Spacer(Modifier.width(3.dp))
            }
            if (isTranslatable) {
                LocalImage(
                    modifier = Modifier
                        .contentDescription(TRANSLATE_LABEL)
                        .size(16.dp)
                        .align(Alignment.Bottom)
                        .clickable {
                            // The first tap shows the translation and a second tap hides it again;
                            // only the showing direction can send a request.
                            showTranslation = !showTranslation
                            if (showTranslation) {
                                // request a translation only when an empty one is present
                                val textContent = message.contents.firstOrNull() as? MediaContent.TextContent
                                // A null translatedMessage does not count as empty here, so no
                                // request is sent for it; a non-empty one is shown without a new
                                // request.
                                if (textContent?.translatedMessage?.isEmpty() == true) {
                                    onEvent(ChatAction.TranslateMessage(message.messageId))
                                }
                            }
                        },
                    resId = R.drawable.ic_translate,
                )
            }
            // Fixed 50dp right gap keeps artist bubbles away from the right edge, the side used by
            // the user's own messages.
            Spacer(Modifier.width(50.dp))
        }
        // The AD notice uses the same 48dp indent and width cap as the bubble, so it sits directly
        // under it.
        if (message.messageType == MessageType.AD) {
            Spacer(Modifier.height(4.dp))
            Text(
                text = stringResource(R.string.ad_notice),
                modifier = Modifier
                    .padding(start = 48.dp)
                    .widthIn(max = configuration.screenWidthDp.dp * WIDTH_FRACTION),
                style = AppTheme.typography.caption3.copy(color = AppTheme.colors.textSecondary),
            )
        }
        // Same run spacing as user messages: 16dp after the last message of a run, 8dp otherwise.
        Spacer(Modifier.height((if (message.isBottom) 16 else 8).dp))
    }
}

/**
 * Leave confirmation: a warning line and a destructive leave option in one card, with a separate
 * cancel card below.
 */
@Composable
private fun LeaveChannelBottomSheetContent(
    modifier: Modifier = Modifier,
    onCancel: () -> Unit,
    onLeave: () -> Unit,
) {
    Column(
        modifier = modifier
            .background(Color.Transparent)
            .padding(horizontal = 8.dp, vertical = 8.dp),
    ) {
        Column(modifier = Modifier.background(Color.White, MaterialTheme.shapes.medium)) {
            Text(
                text = stringResource(R.string.leave_channel),
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body2.copy(color = AppTheme.colors.gray700),
            )
            HorizontalDivider(Modifier.fillMaxWidth(), thickness = 0.5.dp, color = AppTheme.colors.divider)
            Text(
                text = stringResource(R.string.leave),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Leave runs first and the hide request second, so the view model gets
                        // LeaveChannel before the sheet is asked to close.
                        onLeave()
                        onCancel()
                    }
                    .padding(16.dp),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body1.copy(color = AppTheme.colors.destructive),
            )
        }
        Spacer(Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.cancel),
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, MaterialTheme.shapes.medium)
                .clickable { onCancel() }
                .padding(16.dp),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body1.copy(color = AppTheme.colors.primary),
        )
    }
}

/**
 * Room menu with media, settings and, for AD channels, leave; cancel sits in its own card below.
 */
@Composable
private fun MenuBottomSheetContent(
    modifier: Modifier = Modifier,
    channelType: ChannelType,
    onCancel: () -> Unit,
    onMenuClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onLeaveClick: () -> Unit,
) {
    Column(
        modifier = modifier
            .contentDescription(MENU_SHEET_LABEL)
            .background(Color.Transparent)
            .padding(horizontal = 8.dp, vertical = 8.dp),
    ) {
        Column(modifier = Modifier.background(Color.White, MaterialTheme.shapes.medium)) {
            Text(
                text = stringResource(R.string.menu),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onMenuClick() }
                    .padding(16.dp),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body1.copy(color = Color.Black),
            )
            HorizontalDivider(Modifier.fillMaxWidth(), color = AppTheme.colors.divider)
            Text(
                text = stringResource(R.string.chat_settings),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onSettingsClick() }
                    .padding(16.dp),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body1.copy(color = Color.Black),
            )
            // The leave entry and its divider exist only for AD channels; other channel types
            // cannot leave from this menu.
            if (channelType == ChannelType.AD) {
                HorizontalDivider(Modifier.fillMaxWidth(), color = AppTheme.colors.divider)
                Text(
                    text = stringResource(R.string.leave),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onLeaveClick() }
                        .padding(16.dp),
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.body1.copy(color = AppTheme.colors.destructive),
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.cancel),
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, MaterialTheme.shapes.medium)
                .clickable { onCancel() }
                .padding(16.dp),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body1.copy(color = AppTheme.colors.primary),
        )
    }
}

/**
 * Actions for a failed message. Retry and delete each send their action and then call onCancel to
 * close the sheet.
 */
@Composable
private fun RetryDeleteBottomSheetContent(
    modifier: Modifier = Modifier,
    onCancel: () -> Unit,
    onRetry: () -> Unit,
    onDelete: () -> Unit,
) {
    Column(
        modifier = modifier
            .background(Color.Transparent)
            .padding(horizontal = 8.dp, vertical = 8.dp),
    ) {
        Column(modifier = Modifier.background(Color.White, MaterialTheme.shapes.medium)) {
            Text(
                text = stringResource(R.string.retry_message),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        onRetry()
                        onCancel()
                    }
                    .padding(16.dp),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body1.copy(color = Color.Black),
            )
            HorizontalDivider(Modifier.fillMaxWidth(), color = AppTheme.colors.divider)
            Text(
                text = stringResource(R.string.delete_message),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        onDelete()
                        onCancel()
                    }
                    .padding(16.dp),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body1.copy(color = AppTheme.colors.destructive),
            )
        }
        Spacer(Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.cancel),
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, MaterialTheme.shapes.medium)
                .clickable { onCancel() }
                .padding(16.dp),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body1.copy(color = AppTheme.colors.primary),
        )
    }
}

/**
 * Composable because the names come from string resources. The when is an expression, so adding a
 * FontSize entry requires a branch here.
 */
@Composable
private fun FontSize.getDisplayName(): String {
    return when (this) {
        FontSize.SMALLEST -> stringResource(R.string.smallest)
        FontSize.SMALL -> stringResource(R.string.small)
        FontSize.DEFAULT -> stringResource(R.string.default_size)
        FontSize.BIG -> stringResource(R.string.big)
        FontSize.BIGGEST -> stringResource(R.string.biggest)
    }
}

/**
 * Selects channels whose settings sheet shows the notification switch.
 */
private fun isPrivateOrGroup(channelType: ChannelType): Boolean =
    channelType == ChannelType.PRIVATE || channelType == ChannelType.GROUP

private fun shouldShowLatestButton(state: ChatRoomUiState): Boolean =
    state.bottomInputBarState == BottomInputBarState.SHOW && state.isShowSearch

/** Asks a user without a nickname to choose one before chatting. */
@Composable
private fun NicknameDialog(
    onSetNickname: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Tapping outside and the cancel button both call onDismiss; confirm only calls onSetNickname,
    // so closing the dialog after it is up to the caller.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onSetNickname) { Text(text = stringResource(R.string.set_nickname)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(text = stringResource(R.string.cancel)) } },
        text = { Text(text = stringResource(R.string.need_nickname_message)) },
    )
}
