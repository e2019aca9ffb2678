/*
 * Renders the paged notification list. A router collects the view model's UI state and paging
 * items, wires view-model callbacks into ListNotificationScreen, and refreshes app settings on
 * create and whenever the system notification permission no longer matches the state. The screen
 * shows a dialog chosen by dialogState, then a loading indicator, an empty message or a
 * LazyColumn, inside a transparent scaffold over a background image. Rows combine a profile photo
 * with a type badge, content text with a date line and an optional thumbnail, and date headers are
 * inserted where the creation day changes. Content placeholders written as {key} are filled from
 * the item's arguments, with artist values in bold.
 */
package app.di5

import age.verification.Utils
import app.notification2.NotificationType
import app.notification2.NotificationUiModel
import app.resources.R
import app.theme.ZenvarexTheme
import app.theme.ZenvarexThemeTokens
import commonui.component.ConfirmChangeNotiDialog
import commonui.component.ImageBackgroundScreen
import commonui.component.LifecycleEffect
import commonui.component.NeedSubscribeDialog
import commonui.component.ZenvarexAsyncImage
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.HorizontalDivider
import commonui.component.ZenvarexIconButton
import commonui.component.ZenvarexImage
import commonui.component.ZenvarexLoadingProgress
import commonui.component.isEmptyAndRefreshing
import android.content.Intent
import android.provider.Settings
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationManagerCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Placeholder keys whose substituted values buildArtistNameText draws in bold; any other key is
 * replaced as plain text.
 */
private val artistKeys = setOf("artistAuthor", "artistName")

/**
 * Both container colors are transparent, so the background image behind the scaffold stays visible
 * whether or not the list is scrolled.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ListNotificationTopAppBar(
    modifier: Modifier = Modifier,
    scrollBehavior: TopAppBarScrollBehavior,
    onBack: () -> Unit,
    onClose: () -> Unit
) {
    CenterAlignedTopAppBar(
        modifier = modifier,
        title = {
            Text(text = stringResource(R.string.notification_title))
        },
        navigationIcon = {
            ZenvarexIconButton(onClick = onBack) {
                Icon(painter = painterResource(R.drawable.ic_back), contentDescription = null)
            }
        },
        actions = {
            ZenvarexIconButton(onClick = onClose) {
                // This settings icon triggers onClose, which the screen wires to onGoSetting.
                Icon(painter = painterResource(R.drawable.ic_setting), contentDescription = null)
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.Transparent,
            scrolledContainerColor = Color.Transparent
        ),
        scrollBehavior = scrollBehavior
    )
}

/**
 * Draws a 56dp circular avatar with a 26dp badge for the notification type, pinned to the
 * bottom-end corner.
 */
@Composable
private fun ItemProfilePhoto(
    modifier: Modifier = Modifier,
    photoUrl: String,
    type: NotificationType
) {
    Box(
        modifier = modifier
    ) {
        // A blank or whitespace-only URL falls back to the local placeholder image instead of
        // attempting a network load.
        if (photoUrl.isNotBlank()) {
            ZenvarexAsyncImage(
                modifier = Modifier
                    .size(56.dp)
                    .clip(CircleShape),
                imageUrl = photoUrl
            )
        } else {
            ZenvarexImage(
                modifier = Modifier
                    .size(56.dp)
                    .clip(CircleShape),
                resId = R.drawable.ic_profile_placeholder
            )
        }

        // Drawn after the avatar so it sits on top, and shifted 4dp right and down so it overhangs
        // the circle's edge.
        ZenvarexImage(
            modifier = Modifier
                .size(26.dp)
                .align(Alignment.BottomEnd)
                .offset(x = 4.dp, y = 4.dp),
            resId = type.iconRes()
        )
    }
}

/**
 * Shows the content text, limited to three lines with an ellipsis, and a date line beneath it only
 * when createdAt is present.
 */
@Composable
fun ItemNotificationContent(
    modifier: Modifier = Modifier,
    content: String,
    contentLocArgs: Map<String, String>,
    createdAt: Long?
) {
    val typography = ZenvarexThemeTokens.typography
    // Keyed on both inputs, so the placeholder substitution and bold ranges are rebuilt only when
    // the content or its arguments change, not on every recomposition.
    val displayText = remember(content, contentLocArgs) {
        buildArtistNameText(content, contentLocArgs)
    }

    Column(modifier = modifier) {
        Text(
            text = displayText,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = typography.bodyMedium1.copy(color = Color.White)
        )

        // A null createdAt skips both the spacer and the date text, leaving just the content.
        createdAt?.let {
            Spacer(modifier = Modifier.height(4.dp))
            // Uses the first locale set on the application, falling back to the device default
            // when the app has none, so dates follow an in-app language choice.
            val locale = AppCompatDelegate
                .getApplicationLocales()[0]
                ?: Locale.getDefault()
            Text(
                text = Utils.formatDate(
                    locale,
                    it,
                    stringResource(R.string.notification_date_format)
                ),
                style = ZenvarexThemeTokens.typography.bodySmall2.copy(
                    color = ZenvarexThemeTokens.colors.textSecondary
                )
            )
        }
    }
}

/**
 * Header text for a day group; its label comes from getDateSeparatorString.
 */
@Composable
private fun DateSeparator(
    modifier: Modifier = Modifier,
    createdAt: Long,
) {
    Text(
        text = createdAt.getDateSeparatorString(),
        modifier = modifier.padding(
            start = 20.dp,
            top = 12.dp,
            bottom = 16.dp,
        ),
        style = ZenvarexThemeTokens.typography.bodyMedium1.copy(color = Color.White),
    )
}

/**
 * Lays out one row: avatar, content taking the remaining width, and an optional thumbnail on the
 * right.
 */
@Composable
private fun NotificationItem(
    modifier: Modifier = Modifier,
    item: NotificationUiModel
) {
    Row(
        modifier = modifier
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ItemProfilePhoto(
            photoUrl = item.photoUrl,
            type = item.type
        )

        // The weight makes the content fill whatever width the avatar and thumbnail leave, so long
        // text wraps instead of pushing the thumbnail off screen.
        ItemNotificationContent(
            modifier = Modifier
                .padding(start = 12.dp)
                .weight(1f),
            content = item.content,
            contentLocArgs = item.contentLocArgs,
            createdAt = item.createdAt
        )

        // The thumbnail is omitted entirely when the URL is blank, so the content expands to the
        // row's end.
        if (item.notificationThumbnail.isNotBlank()) {
            NotificationThumbnail(
                modifier = Modifier.padding(start = 12.dp),
                imageUrl = item.notificationThumbnail
            )
        }
    }
}

/**
 * A 48dp image with 6dp rounded corners, loaded from the given URL.
 */
@Composable
fun NotificationThumbnail(
    modifier: Modifier = Modifier,
    imageUrl: String
) {
    ZenvarexAsyncImage(
        modifier = modifier
            .size(48.dp)
            .clip(RoundedCornerShape(6.dp)),
        imageUrl = imageUrl
    )
}

/**
 * Preview with a blank URL, so it shows the placeholder avatar and the badge of the first
 * notification type.
 */
@Preview
@Composable
private fun PreviewItemProfilePhoto() {
    ZenvarexTheme {
        ItemProfilePhoto(
            photoUrl = "",
            type = NotificationType.entries.first()
        )
    }
}

/**
 * Connects the view model to the stateless screen and watches lifecycle events to keep
 * notification settings current.
 */
@Composable
fun ListNotificationRouter(viewModel: NotificationListViewModel = hiltViewModel()) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val pagingItems: LazyPagingItems<NotificationUiModel> =
        viewModel.notifications.collectAsLazyPagingItems()
    val context = LocalContext.current

    // Most callbacks are view-model method references; only the system-settings action needs the
    // Context, opening this app's notification settings page by passing its package name.
    ListNotificationScreen(
        state = uiState,
        items = pagingItems,
        onBack = viewModel::goBack,
        onGoSetting = viewModel::onViewResumed,
        onGoSystemSetting = {
            context.startActivity(
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            )
        },
        onClickDeepLink = viewModel::handleDeepLink,
        onSubscribe = viewModel::onCloseRequested,
        dismissDialog = viewModel::clearDialog
    )

    // onCreate always refreshes; onResume refreshes only when the system's notification-enabled
    // flag differs from uiState.notificationStatus, avoiding a reload on every return to the
    // screen.
    LifecycleEffect(
        onCreate = {
            viewModel.refreshAppSettings()
        },
        onResume = {
            // The system notification permission may have changed while the app was in the background
            val isNotificationEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
            if (uiState.notificationStatus != isNotificationEnabled) {
                viewModel.refreshAppSettings()
            }
        }
    )
}

/**
 * Stateless screen: everything it shows comes from state and items, and every user action goes out
 * through a callback.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ListNotificationScreen(
    state: ListNotificationUiState,
    items: LazyPagingItems<NotificationUiModel>,
    onBack: () -> Unit,
    onGoSetting: () -> Unit,
    onGoSystemSetting: () -> Unit,
    onClickDeepLink: (String) -> Unit,
    onSubscribe: () -> Unit,
    dismissDialog: () -> Unit
) {
    // The enterAlways behavior is handed to the top bar so the bar can collapse and reappear with
    // scrolling.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(rememberTopAppBarState())

    // At most one dialog is shown at a time, picked by the dialog state's type; any other state
    // shows none.
    when (state.dialogState) {
        is DialogState.NeedSubscription -> {
            NeedSubscribeDialog(
                onSubscribe = onSubscribe,
                onDismiss = dismissDialog,
                logExtras = emptyMap()
            )
        }

        is DialogState.NeedEnableNotification -> {
            ConfirmChangeNotiDialog(
                {
                    // Clearing the dialog before leaving means it is no longer part of the state
                    // when the user comes back from system settings.
                    dismissDialog()
                    onGoSystemSetting()
                },
                { dismissDialog() }
            )
        }

        else -> {}
    }

    ImageBackgroundScreen(
        imageRes = R.drawable.podcast_home_background,
        contentDescription = null
    ) {
        Scaffold(
            topBar = {
                ListNotificationTopAppBar(
                    scrollBehavior = scrollBehavior,
                    onBack = onBack,
                    onClose = onGoSetting
                )
            },
            containerColor = Color.Transparent,
            contentWindowInsets = WindowInsets(0.dp)
        ) { innerPadding ->
            when {
                // Checked first, so a refresh in progress shows only the spinner even if items
                // from an earlier load exist.
                items.loadState.refresh is LoadState.Loading -> {
                    ZenvarexLoadingProgress(
                        visible = true,
                        color = ZenvarexThemeTokens.colors.primary
                    )
                }

                // This branch is reached only when the refresh is not Loading, so the empty
                // message does not flash during the initial load.
                items.isEmptyAndRefreshing() -> {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(16.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(R.string.notification_empty),
                            textAlign = TextAlign.Center,
                            style = ZenvarexThemeTokens.typography.bodyMedium2.copy(
                                color = ZenvarexThemeTokens.colors.textTertiary
                            )
                        )
                    }
                }

                else -> {
                    // Inner padding keeps rows below the top bar, and navigation-bar padding keeps
                    // the last rows clear of the system bar, since the scaffold's window insets
                    // are zeroed.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(innerPadding)
                            .navigationBarsPadding()
                    ) {
                        notificationItems(items, onClickDeepLink)
                    }
                }
            }
        }
    }
}

/**
 * Decides whether a date header goes above the item at index. The first item always gets one;
 * later items get one only when both timestamps are present and compareDates on the two dates
 * returns a nonzero result.
 */
private fun shouldShowDateSeparator(
    items: LazyPagingItems<NotificationUiModel>,
    index: Int
): Boolean {
    if (index == 0) return true
    val current = items[index]
    // peek reads the previous item without signalling the pager that it was accessed, so only the
    // current index drives page loading.
    val previous = items.peek(index - 1)
    return current?.createdAt != null &&
            previous?.createdAt != null &&
            with(Utils) { Date(current.createdAt).compareDates(Date(previous.createdAt)) } != 0
}

/**
 * Emits one list entry per paged item, each optionally preceded by a divider and date header;
 * placeholders that are still null render nothing.
 */
private fun LazyListScope.notificationItems(
    pagingItems: LazyPagingItems<NotificationUiModel>,
    onClickDeepLink: (String) -> Unit
) {
    // Keys come from peek so computing them does not trigger loads; a not-yet-loaded item falls
    // back to key 0.
    items(
        count = pagingItems.itemCount,
        key = { index -> pagingItems.peek(index)?.id ?: 0L }
    ) { index ->
        pagingItems[index]?.let { item ->
            val showDateSeparator = shouldShowDateSeparator(pagingItems, index)

            if (showDateSeparator) {
                // The first header has no divider above it; every later header is separated from
                // the previous day's group by a divider.
                if (index != 0) {
                    HorizontalDivider(
                        modifier = Modifier.padding(
                            start = 16.dp,
                            top = 12.dp,
                            end = 16.dp,
                            bottom = 16.dp
                        ),
                        thickness = 1.dp,
                        color = ZenvarexThemeTokens.colors.divider
                    )
                }

                // A header shown for index 0 with a null createdAt is labelled from timestamp 0.
                DateSeparator(
                    createdAt = item.createdAt ?: 0L
                )
            }

            // The whole row is clickable and hands the item's deepLink string to the callback.
            NotificationItem(
                modifier = Modifier
                    .clickable { onClickDeepLink(item.deepLink) },
                item = item
            )
        }
    }
}

/**
 * Labels a day header from a millisecond timestamp: a localized "today", "yesterday", or else the
 * date formatted with the app locale.
 */
@Composable
private fun Long.getDateSeparatorString(): String {
    val todayCalendar = Calendar.getInstance()
    val thatDateCalendar = Calendar.getInstance().apply { timeInMillis = this@getDateSeparatorString }

    // Today is detected when compareDates between now and the timestamp's date returns 0.
    val isToday = with(Utils) { todayCalendar.time.compareDates(thatDateCalendar.time) } == 0
    if (isToday) return stringResource(R.string.today)

    // Moving the timestamp forward one day turns the yesterday test into the same comparison with
    // today: a timestamp on the 9th becomes the 10th and matches when today is the 10th.
    thatDateCalendar.add(Calendar.DATE, 1)
    val isYesterday = with(Utils) { todayCalendar.time.compareDates(thatDateCalendar.time) } == 0
    if (isYesterday) return stringResource(R.string.yesterday)

    // Same locale choice as the content's date line, so headers and row dates use one language.
    val locale = AppCompatDelegate
        .getApplicationLocales()[0]
        ?: Locale.getDefault()

    return Utils.formatDate(
        locale,
        this,
        stringResource(R.string.date_separator_format)
    )
}

// Replaces each "{key}" placeholder with its argument and renders artist values in bold.
private fun buildArtistNameText(text: String, args: Map<String, String>): AnnotatedString {
    // First gathers every occurrence of every argument's "{key}" token with its position in the
    // original text; placeholders whose key is not in args are never searched for and stay as
    // written.
    val tokensPositions = mutableListOf<Pair<Int, String>>()
    args.forEach { (key, _) ->
        val token = "{$key}"
        var idx = text.indexOf(token)

        // Restarting the search one past each hit finds every occurrence, so a token used twice is
        // recorded twice and replaced twice.
        while (idx >= 0) {
            tokensPositions.add(idx to token)
            idx = text.indexOf(token, idx + 1)
        }
    }
    // Sorting by position makes replacements run left to right, so each bold range lies before any
    // later replacement and its offsets stay valid.
    tokensPositions.sortBy { it.first }

    var result = text
    val artistRanges = mutableListOf<Pair<Int, Int>>()

    // Each step looks up the token's current position in the partly rewritten string, because
    // earlier replacements have changed the lengths before it. For "New song by {artistName}" with
    // artistName "Ana", the token is at 12, the result is "New song by Ana", and the bold range is
    // 12 to 15.
    tokensPositions.forEach { (_, token) ->
        val pos = result.indexOf(token)
        // Strips the surrounding braces to recover the key; the token came from args, so the
        // lookup finds its value.
        val key = token.substring(1, token.length - 1)
        val value = args[key].orEmpty()
        // replaceFirst hits the leftmost remaining token, which matches the sorted order being
        // processed.
        result = result.replaceFirst(token, value)

        // Only keys in artistKeys record a range, covering exactly the inserted value's
        // characters.
        if (key in artistKeys) {
            artistRanges += pos to pos + value.length
        }
    }

    // The plain result is appended first and bold styles are then layered on the recorded ranges.
    return buildAnnotatedString {
        append(result)
        artistRanges.forEach { (start, end) ->
            addStyle(
                style = SpanStyle(fontWeight = FontWeight.Bold),
                start = start,
                end = end
            )
        }
    }
}
