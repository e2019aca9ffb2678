/*
 * EventDetailRoute collects the view model's screen state and its three paged comment flows. It
 * builds one EventDetailContent whose callbacks all lead back to the view model, and draws it
 * inside a transparent Scaffold over a background image, with pull-to-refresh and a pinned top
 * bar. ShowCommentList keeps the selected tab and reads from the one paging list that tab selects.
 * Translation requests from the event card and from comments share one id-based callback, and the
 * route tells them apart by comparing the id with the event's id. ShowCommentInputBar and
 * showEventInfoCard are drawn from plain values and callbacks passed in by their callers.
 */
package app.calendar.detail

import androidx.activity.compose.BackHandler
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import age.verification.Utils
import analytics.LocalEventLogger
import app.calendar.comment.CommentInputField
import app.calendar.theme.body
import app.calendar.theme.bodyMedium
import app.calendar.theme.caption
import app.calendar.theme.gradientEnd
import app.designsystem.GradientButton
import app.model.SelectType
import app.resources.R
import app.theme.ZenvarexThemeTokens
import app.theme.title
import app.ui.model.CommentUiModel
import app.ui.model.EventDetailUiModel
import commonui.component.ImageBackgroundScreen
import commonui.component.withContentDescription
import java.util.Locale

// The event detail: the event card with its translation, the artist / my / fan comment tabs in
// pages, the comment input for members (the subscribe prompt for others) and the comment sheets.

private const val ARTIST_TAB = 0
/**
 * The tab constants must equal the positions of the labels in ShowCommentList's label list,
 * because that list's indices are compared with, and written to, the same tab state.
 */
private const val MY_TAB = 1
private const val FAN_TAB = 2

/** The event detail as the graph shows it, wired to its view model. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EventDetailRoute(viewModel: EventDetailViewModel = hiltViewModel()) {
    // Collection is tied to the lifecycle, so state updates are not collected while the screen is
    // stopped.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Each paged flow becomes its own LazyPagingItems; the view model's myComment flow is the one
    // handed on as totalComments and shown under the "my" tab.
    val artistComments = viewModel.artistComment.collectAsLazyPagingItems()
    val myComments = viewModel.myComment.collectAsLazyPagingItems()
    val fanComments = viewModel.otherComments.collectAsLazyPagingItems()
    val eventLogger = LocalEventLogger.current
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
    val pullToRefreshState = rememberPullToRefreshState()

    // Leaving hands the event's comment count to the calendar home.
    BackHandler { viewModel.notifyCommentCount() }
    // Keyed on both flags, so this reruns whenever either changes. When a refresh's load has
    // finished but isRefreshing is still set (loading true then false, refreshing true),
    // clearTransientState is called.
    LaunchedEffect(uiState.isLoading, uiState.isRefreshing) {
        if (!uiState.isLoading && uiState.isRefreshing) viewModel.clearTransientState()
    }

    // Every user action on the screen is routed from here to a view model method; onLikeClick is
    // passed as a no-op.
    val content = EventDetailContent(
        uiModel = uiState,
        onDeleteComment = viewModel::showDeleteDialog,
        onDismissDialog = viewModel::clearSelection,
        eventLogger = eventLogger,
        onActionSelected = viewModel::performCalendarAction,
        onSubscribeClick = viewModel::navigateToMore,
        onConfirmDelete = { id ->
            viewModel.clearSelection()
            viewModel.deleteComment(id)
        },
        pullToRefreshState = pullToRefreshState,
        totalComments = myComments,
        artistComments = artistComments,
        fanComments = fanComments,
        onItemClick = { viewModel.openComment(it.commentId) },
        onItemLongClick = viewModel::setEditingComment,
        onItemMoreClick = { comment ->
            // A non-member is asked to subscribe; the user's own comment offers delete, any other
            // the actions the server allows on it.
            when {
                // Without a membership, "more" on any comment only calls showCommentActions with
                // its id, whoever wrote it.
                !uiState.isMembership -> viewModel.showCommentActions(comment.commentId)
                // The user's own comment takes the same path as a long press, setEditingComment.
                comment.selectType == SelectType.ME -> viewModel.setEditingComment(comment)
                else -> viewModel.performCalendarActionForComment(comment)
            }
        },
        onRetry = viewModel::refreshData,
        onLikeClick = {},
        onTranslateClick = { id ->
            if (id == uiState.eventDetailCard.eventId) {
                // An id equal to the event's id stands for the event card's own "Translate", since
                // both kinds of request arrive on this one id-only callback.
                viewModel.loadTranslatedEvent()
            } else {
                // Only the id is known here, so an empty model carrying that id is sent;
                // translateComment can rely on nothing but commentId.
                viewModel.translateComment(CommentUiModel.EMPTY.copy(commentId = id))
            }
        },
        onLinkClick = viewModel::openUrl,
        onSendComment = viewModel::postComment,
    )

    // The Scaffold's container is transparent, so this background image shows behind the whole
    // screen.
    ImageBackgroundScreen(
        modifier = Modifier.fillMaxSize(),
        imageRes = R.drawable.bg_calendar,
        contentDescription = "calendar_background",
    ) {
        // nestedScroll feeds list scrolling to the top bar's scroll behaviour; the pull-to-refresh
        // indicator follows uiState.isRefreshing, and a pull calls refreshData.
        Scaffold(
            modifier = Modifier
                .nestedScroll(scrollBehavior.nestedScrollConnection)
                .pullToRefresh(
                    isRefreshing = uiState.isRefreshing,
                    state = pullToRefreshState,
                    onRefresh = viewModel::refreshData,
                ),
            topBar = { EventDetailScaffoldContent(scrollBehavior, eventLogger, uiState, viewModel::notifyCommentCount).invoke() },
            containerColor = Color.Transparent,
        ) { padding ->
            content.EventDetailContent(padding)
        }
    }
}

/**
 * The event card and the comment count, then the tabs of artist, my and other fans' comments, the
 * chosen one in pages. A tap on a comment opens its replies.
 */
@Composable
fun ShowCommentList(
    modifier: Modifier,
    totalComments: LazyPagingItems<CommentUiModel>,
    artistComments: LazyPagingItems<CommentUiModel>,
    fanComments: LazyPagingItems<CommentUiModel>,
    uiModel: EventDetailUiModel,
    onItemClick: (CommentUiModel) -> Unit,
    onItemLongClick: (CommentUiModel) -> Unit,
    onItemMoreClick: (CommentUiModel) -> Unit,
    onRetry: () -> Unit,
    onLikeClick: (Long) -> Unit,
    commentCount: Int,
    onTranslateClick: (Long) -> Unit,
    onLinkClick: (String) -> Unit,
) {
    val eventLogger = LocalEventLogger.current
    // rememberSaveable keeps the chosen tab across recreation; the screen opens on the artist tab.
    var tab by rememberSaveable { mutableIntStateOf(ARTIST_TAB) }
    // Any tab value other than the artist or "my" index falls through to the fan list.
    val list = when (tab) {
        ARTIST_TAB -> artistComments
        MY_TAB -> totalComments
        else -> fanComments
    }
    // Adapts the rows' comment callback to the id-based onTranslateClick used by the route.
    val translateComment: (CommentUiModel) -> Unit = { onTranslateClick(it.commentId) }
    LazyColumn(modifier = modifier) {
        // The event card sends the event's own id through the same onTranslateClick, which the
        // route uses to tell it from a comment.
        item(contentType = "event") {
            TotalCommentItem(uiModel, eventLogger, { onTranslateClick(uiModel.eventDetailCard.eventId) }, onLinkClick, commentCount).invoke(this)
        }
        item(contentType = "tabs") {
            TabRow(selectedTabIndex = tab, containerColor = Color.Transparent, modifier = Modifier.padding(horizontal = 20.dp)) {
                // The order of this list fixes the tab indices: 0 artist, 1 my, 2 fan, matching
                // the constants above.
                listOf(R.string.calendar_tab_artist, R.string.calendar_tab_my, R.string.calendar_tab_fan).forEachIndexed { index, label ->
                    Tab(selected = tab == index, onClick = { tab = index }, text = { Text(stringResource(label)) })
                }
            }
            Spacer(Modifier.height(12.dp))
        }
        // Keys carry the tab, as "1-42" for comment 42 under "my", so the same comment id listed
        // under two tabs never yields the same key when the list switches.
        items(count = list.itemCount, key = list.itemKey { "$tab-${it.commentId}" }) { index ->
            val comment = list.peek(index)
            // peek reads the item without asking Paging for more pages. The rows' more-callback
            // receives a Long, which is ignored here; the peeked comment is passed on instead, and
            // nothing happens while it is still null.
            val onMore: (Long) -> Unit = { comment?.let(onItemMoreClick) }
            // Keeps the LazyItemScope, because inside the Box below the receiver is the Box's
            // scope and the row classes are invoked on the item scope.
            val scope = this
            // The rows are called as their own classes (a call through the function type would
            // miss the composable's own signature).
            Box(Modifier.clickable(enabled = comment != null) { comment?.let(onItemClick) }) {
                when (tab) {
                    // This ArtistCommentItem is the one resolved in this package: the same-named
                    // composable of the comment rows is not imported here. It gets onMore for two
                    // of its callbacks and no long-press handler, unlike the other two tabs.
                    ARTIST_TAB -> ArtistCommentItem(list, uiModel, eventLogger, translateComment, onMore, onMore).invoke(scope, index)
                    MY_TAB -> MyCommentItem(list, eventLogger, uiModel, translateComment, onItemLongClick, onMore).invoke(scope, index)
                    else -> OtherCommentItem(list, eventLogger, uiModel, translateComment, onItemLongClick, onMore).invoke(scope, index)
                }
            }
        }
        // A failed refresh shows the retry text even if earlier items are still listed. The empty
        // notice needs both a finished load and zero items, so nothing is shown while the first
        // page is loading.
        item(contentType = "state") {
            when {
                list.loadState.refresh is LoadState.Error -> Text(
                    text = stringResource(R.string.comment_retry),
                    modifier = Modifier.clickable(onClick = onRetry).padding(20.dp),
                    style = ZenvarexThemeTokens.typography.body.copy(color = ZenvarexThemeTokens.colors.gray700),
                )
                list.itemCount == 0 && list.loadState.refresh is LoadState.NotLoading -> Text(
                    text = stringResource(R.string.noComment),
                    modifier = Modifier.withContentDescription("No comment").fillMaxWidth().padding(40.dp),
                    style = ZenvarexThemeTokens.typography.bodyMedium.copy(color = ZenvarexThemeTokens.colors.textHint),
                )
            }
        }
    }
}

/**
 * The bottom bar: the comment field and its send button for a member, else the membership notice
 * with the subscribe button.
 */
@Composable
fun ShowCommentInputBar(
    isSubscribed: Boolean,
    onSubscribeClick: () -> Unit,
    onSendClick: (String) -> Unit,
) {
    val colors = ZenvarexThemeTokens.colors
    // The bar is padded by the navigation bar insets, so it sits above the system navigation area.
    Column(Modifier.background(Color.White).windowInsetsPadding(WindowInsets.navigationBars)) {
        HorizontalDivider(color = Color.Black)
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A member gets a field of at most MAX_COMMENT_LENGTH characters on up to 3 lines,
            // which empties and loses focus after each send.
            if (isSubscribed) {
                CommentInputField(
                    onSend = onSendClick,
                    maxLength = MAX_COMMENT_LENGTH,
                    maxLines = 3,
                    clearFocusOnSend = true,
                    clearTextOnSend = true,
                )
            } else {
                // weight(1f) lets the notice take up the free width and keeps the subscribe button
                // at the end of the row.
                Text(
                    text = stringResource(R.string.calendar_comment_membership_only),
                    modifier = Modifier.weight(1f),
                    style = ZenvarexThemeTokens.typography.bodyMedium.copy(color = Color.Black),
                )
                Spacer(Modifier.width(8.dp))
                // The gradient runs from white to the theme's gradient end colour, left to right.
                GradientButton(
                    onClick = onSubscribeClick,
                    brush = Brush.horizontalGradient(listOf(Color.White, colors.gradientEnd)),
                ) {
                    Text(text = stringResource(R.string.subscribe), color = Color.Black)
                }
            }
        }
    }
}

/**
 * Enforced by CommentInputField cutting input with take, not by a character counter: a
 * 320-character paste keeps its first 300.
 */
private const val MAX_COMMENT_LENGTH = 300

private val LINK = Regex("https?://\\S+")

/**
 * The event: its calendar's name, title, dates and description, each in the chosen translation
 * once one has come; "Translate" asks for it. A link in the description opens through [onLinkClick].
 */
@Composable
fun showEventInfoCard(
    modifier: Modifier = Modifier,
    eventDetailUiModel: EventDetailUiModel,
    onTranslateClick: () -> Unit,
    onLinkClick: (String) -> Unit,
) {
    val card = eventDetailUiModel.eventDetailCard
    val colors = ZenvarexThemeTokens.colors
    val typography = ZenvarexThemeTokens.typography
    val shape = RoundedCornerShape(10.dp)
    val locale = AppCompatDelegate.getApplicationLocales().get(0) ?: Locale.getDefault()
    val start = Utils.formatDate(locale, card.startTime, stringResource(R.string.calendar_event_start_format))
    // The end time is shown only when it exists and differs from the start. It is appended
    // straight onto the start, so any separator has to come from the end format; otherwise orEmpty
    // leaves just the start.
    val end = card.endTime?.takeIf { it != card.startTime }?.let {
        Utils.formatDate(locale, it, stringResource(R.string.calendar_event_end_format))
    }.orEmpty()
    // An empty translated description means none has arrived, and the original is shown.
    val description = card.eventDescTranslated.ifEmpty { card.eventDesc }
    // Only the first link is found, and a tap anywhere on the description opens it.
    val link = LINK.find(description)?.value
    Column(
        modifier
            .withContentDescription("Event card")
            .fillMaxWidth()
            .border(1.dp, Color.Black, shape)
            .background(Color.White, shape)
            .padding(16.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(card.artistName, Modifier.weight(1f), style = typography.caption.copy(color = colors.gray700))
            // "Translate" stays visible until a translated name arrives; a translated description
            // alone doesn't hide it.
            if (card.eventNameTranslated.isEmpty()) {
                Text(
                    text = stringResource(R.string.comment_translate),
                    modifier = Modifier.withContentDescription("Translate event").clickable(onClick = onTranslateClick),
                    style = typography.caption.copy(color = colors.gray700),
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        // Like the description, the title falls back to the original while the translated name is
        // empty.
        Text(card.eventNameTranslated.ifEmpty { card.eventName }, style = typography.title.copy(color = Color.Black))
        Spacer(Modifier.height(4.dp))
        Text(start + end, style = typography.caption.copy(color = colors.gray700))
        // With an empty description, neither its spacer nor its text is drawn, so the card ends at
        // the dates.
        if (description.isNotEmpty()) {
            Spacer(Modifier.height(12.dp))
            Text(
                text = description,
                modifier = if (link != null) Modifier.clickable { onLinkClick(link) } else Modifier,
                style = typography.body.copy(color = Color.Black),
            )
        }
    }
}
