/*
 * Shows the replies to one root comment. CommentReplyRoute collects the ViewModel's UI state and
 * three paged flows (artist comments, the user's own comments and other fans' comments) and passes
 * them, with ViewModel method references, to CommentReplyScreen. CommentReplyScreen puts
 * CommentList and BottomCommentInputBar inside a pull-to-refresh Scaffold, then shows the bottom
 * sheet or dialog that matches uiState.dialogState. Whether the user is a member, taken from
 * uiState, decides if artist comments are locked and if the bottom bar offers a reply field or a
 * subscribe button. Clicks on comments call callbacks that open sheets or dialogs, and those in
 * turn call the delete, action, subscribe or dismiss callbacks.
 */
package app.comment.reply

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import app.resources.R
import app.calendar.comment.ArtistCommentItem
import app.calendar.comment.CommentItem
import app.calendar.comment.FanCommentActionBottomSheet
import app.calendar.comment.MyCommentActionBottomSheet
import app.calendar.comment.deleteDialog
import app.calendar.theme.body
import app.calendar.theme.bodyBold
import app.calendar.theme.bodyMedium
import commonui.component.ImageBackgroundScreen as BackgroundImageBox
import app.calendar.comment.CommentInputField
import app.designsystem.GradientButton
import app.calendar.comment.rememberHighlightedText
import commonui.component.rememberScrollPositionLazyListState
import commonui.component.NeedSubscribeDialog
import commonui.component.withContentDescription as semanticLabel
import app.model.PerformAction
import app.model.SelectType
import app.theme.ZenvarexTheme as AppTheme
import app.theme.ZenvarexThemeTokens as AppThemeTokens
import app.ui.model.CommentUiModel
import app.ui.model.DialogState
import app.ui.model.ReplyUiState

/**
 * Passed to CommentInputField as maxLength. It is used only in the member branch of
 * BottomCommentInputBar.
 */
const val MAX_REPLY_LENGTH = 100

/**
 * Passed to CommentInputField as maxLines, so the reply field is limited to two lines.
 */
const val REPLY_MAX_LINES = 2

/**
 * Accessibility label set through semanticLabel. It is used only on the root comment, not on the
 * artist comments in the paged section.
 */
const val ARTIST_COMMENT_LABEL = "Artist's comment"

/**
 * Label for the root comment when its selectType is ME. Items in the paged "my comments" section
 * get no label.
 */
const val MY_COMMENT_LABEL = "My comment"

/**
 * Label for the root comment when its selectType is FAN. Items in the paged fan section are
 * unlabelled.
 */
const val FAN_COMMENT_LABEL = "Other fans' comment"

/**
 * Accessibility label on the reply input field, which is shown only to members.
 */
const val REPLY_INPUT_LABEL = "Reply input"

/**
 * Accessibility label on the highlighted hint text above the member's reply field.
 */
const val WRITE_REPLY_HINT = "Write reply to this comment"

// Preview & Screenshot
@Preview
@Composable
private fun PreviewMembershipBottomCommentInputBar() {
    // Previews the member branch. The "nickname" argument appears in the placeholder and is
    // highlighted there.
    AppTheme {
        BottomCommentInputBar(
            commentId = "nickname",
            isMembership = true,
            onClick = { },
            onTextChange = { },
        )
    }
}

@Preview
@Composable
private fun PreviewNonMembershipBottomCommentInputBar() {
    // Previews the non-member branch, which shows the membership-only text and the subscribe
    // button in place of the input field.
    AppTheme {
        BottomCommentInputBar(
            commentId = "nickname",
            isMembership = false,
            onClick = { },
            onTextChange = { },
        )
    }
}

/**
 * Draws the root comment at the top of the list, choosing the item type from selectType.
 * isExpanded receives uiState.isMembership, so for ARTIST it sets both isLocked (inverted) and
 * isMembership. The more button is wired to onDelete for ME and to onReport for FAN. All three
 * variants hide the reply button and use the same 20dp side padding and 8dp bottom padding as the
 * paged items below.
 */
@Composable
private fun RootComment(
    modifier: Modifier = Modifier,
    comment: CommentUiModel,
    isExpanded: Boolean,
    onTranslate: (CommentUiModel) -> Unit,
    onDelete: (CommentUiModel) -> Unit,
    onReport: (CommentUiModel) -> Unit,
    onAction: (Long) -> Unit,
) {
    // Any selectType other than ARTIST, ME or FAN falls to the else branch and renders nothing,
    // which leaves the first list item empty.
    when (comment.selectType) {
        SelectType.ARTIST -> ArtistCommentItem(
            modifier = modifier
                .semanticLabel(ARTIST_COMMENT_LABEL)
                .padding(start = 20.dp, end = 20.dp, bottom = 8.dp),
            comment = comment,
            isLocked = !isExpanded,
            isMembership = isExpanded,
            showReplyButton = false,
            onTranslate = onTranslate,
            // Non-members are asked to subscribe when opening an artist comment
            onClick = {
                if (!isExpanded) {
                    // onAction is bound to onOpenSubscribeDialog in CommentReplyScreen, so a
                    // non-member's click opens the subscribe dialog with this comment's id. A
                    // member's click does nothing.
                    onAction(comment.commentId)
                }
            },
        )
        // onDelete is bound to onOpenMyCommentBottomSheet, so the more button opens the action
        // sheet rather than deleting at once.
        SelectType.ME -> CommentItem(
            modifier = modifier
                .semanticLabel(MY_COMMENT_LABEL)
                .padding(start = 20.dp, end = 20.dp, bottom = 8.dp),
            comment = comment,
            isMine = true,
            isLocked = false,
            showReplyButton = false,
            onTranslate = onTranslate,
            onMoreClick = onDelete,
        )
        // onReport is bound to onOpenFanCommentBottomSheet, which opens the sheet listing the
        // actions available on another fan's comment.
        SelectType.FAN -> CommentItem(
            modifier = modifier
                .semanticLabel(FAN_COMMENT_LABEL)
                .padding(start = 20.dp, end = 20.dp, bottom = 8.dp),
            comment = comment,
            isMine = false,
            isLocked = false,
            showReplyButton = false,
            onTranslate = onTranslate,
            onMoreClick = onReport,
        )
        else -> { /* no-op */ }
    }
}

/**
 * Bottom bar under the list. The commentId parameter actually receives the root comment's
 * commentUser (via orEmpty() when there is no root comment), and that name is formatted into the
 * placeholder text and highlighted. Members get the hint plus an input field whose sent text goes
 * to onTextChange. Non-members get a notice and a button that calls onClick.
 */
@Composable
private fun BottomCommentInputBar(
    modifier: Modifier = Modifier,
    commentId: String,
    isMembership: Boolean,
    onClick: () -> Unit,
    onTextChange: (String) -> Unit,
) {
    Column(modifier = modifier) {
        // The black divider sits outside the white row, so it stays visible above the bar in both
        // branches.
        HorizontalDivider(modifier = Modifier.fillMaxWidth(), color = Color.Black)
        // background is applied before windowInsetsPadding, so the white fill also covers the
        // navigation-bar inset area, while the content is pushed above it.
        Row(
            modifier = Modifier
                .background(Color.White)
                .windowInsetsPadding(WindowInsets.navigationBars)
                .padding(horizontal = 16.dp, vertical = 18.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This branch decides between the reply field and the subscribe prompt, and it is
            // driven only by uiState.isMembership.
            if (isMembership) {
                val typography = AppThemeTokens.typography
                val colors = AppThemeTokens.colors
                // The placeholder is formatted with the user name. The same string is then
                // searched to find the range to highlight.
                val hint = stringResource(R.string.comment_reply_placeholder, commentId)
                // Highlights the name inside the hint text
                val highlights = remember(commentId) {
                    // Because remember is keyed on commentId, the highlight list is rebuilt only
                    // when the name changes, not on every recomposition.
                    listOf(commentId to typography.bodyBold.copy(color = colors.primary))
                }
                val annotatedHint = rememberHighlightedText(hint, highlights)
                Column {
                    Text(
                        text = annotatedHint,
                        modifier = Modifier.semanticLabel(WRITE_REPLY_HINT),
                        style = typography.body.copy(color = colors.onSurfaceVariant),
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // onTextChange, bound to the ViewModel's onPostComment, is passed as onSend.
                    // With clearTextOnSend and clearFocusOnSend the field empties and loses focus
                    // after each send. The length cap is 100 characters and the line cap is 2.
                    CommentInputField(
                        modifier = Modifier.semanticLabel(REPLY_INPUT_LABEL),
                        onSend = onTextChange,
                        maxLength = MAX_REPLY_LENGTH,
                        maxLines = REPLY_MAX_LINES,
                        clearFocusOnSend = true,
                        clearTextOnSend = true,
                    )
                }
            } else {
                // weight(1f) gives the notice all the width the button does not use, so the button
                // keeps its natural size at the end of the row.
                Text(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.comment_reply_membership_only),
                    style = AppThemeTokens.typography.bodyMedium.copy(color = Color.Black),
                )
                Spacer(modifier = Modifier.width(8.dp))
                // The button calls onSubscribe directly, without showing the subscribe dialog that
                // locked artist comments open.
                GradientButton(
                    modifier = Modifier,
                    onClick = onClick,
                    brush = Brush.horizontalGradient(listOf(Color.White, AppThemeTokens.colors.secondary)),
                    contentPadding = PaddingValues(10.dp),
                ) {
                    Text(text = stringResource(R.string.comment_reply_subscribe))
                }
            }
        }
    }
}

/**
 * Builds the single LazyColumn in a fixed order: the root comment, then artist comments, then the
 * user's own comments, then other fans' comments. Every paged item is keyed by commentId across
 * all three sections. LazyColumn needs keys to be unique within the list, so one id must not
 * appear in two sections. Paged slots that are still null (placeholders) render nothing.
 */
@Composable
private fun CommentList(
    modifier: Modifier = Modifier,
    artistComments: LazyPagingItems<CommentUiModel>,
    myComments: LazyPagingItems<CommentUiModel>,
    fanComments: LazyPagingItems<CommentUiModel>,
    uiState: ReplyUiState,
    onTranslate: (CommentUiModel) -> Unit,
    onDelete: (CommentUiModel) -> Unit,
    onReport: (CommentUiModel) -> Unit,
    onAction: (Long) -> Unit,
) {
    // All three paged lists are passed to the shared helper that supplies the list state, instead
    // of a plain remembered LazyListState.
    val listState: LazyListState = rememberScrollPositionLazyListState(arrayOf(artistComments, myComments, fanComments))

    LazyColumn(
        modifier = modifier,
        state = listState,
    ) {
        // Everything, the paged sections included, sits under this check. While rootComment is
        // null the list stays empty even if pages have loaded.
        if (uiState.rootComment != null) {
            item {
                // rootComment is read again with ?.let because the item lambda cannot use the
                // outer null check as a smart cast on a property of another class.
                uiState.rootComment?.let { rootComment ->
                    RootComment(
                        comment = rootComment,
                        isExpanded = uiState.isMembership,
                        onTranslate = onTranslate,
                        onDelete = onDelete,
                        onReport = onReport,
                        onAction = onAction,
                    )
                }
            }

            // 아티스트가 단 댓글
            items(
                count = artistComments.itemCount,
                key = artistComments.itemKey { it.commentId },
            ) { index ->
                artistComments[index]?.let { comment ->
                    ArtistCommentItem(
                        modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 8.dp),
                        comment = comment,
                        isLocked = !uiState.isMembership,
                        isMembership = uiState.isMembership,
                        showReplyButton = false,
                        onTranslate = onTranslate,
                        onClick = {
                            if (!uiState.isMembership) {
                                // Same rule as the root artist comment: only non-members trigger
                                // onAction, which opens the subscribe dialog for this comment id.
                                onAction(comment.commentId)
                            }
                        },
                    )
                }
            }

            // 내 댓글
            items(
                count = myComments.itemCount,
                key = myComments.itemKey { it.commentId },
            ) { index ->
                myComments[index]?.let { comment ->
                    CommentItem(
                        modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 8.dp),
                        comment = comment,
                        isMine = true,
                        isLocked = false,
                        showReplyButton = false,
                        onTranslate = onTranslate,
                        onMoreClick = onDelete,
                    )
                }
            }

            // 다른 팬들이 단 댓글
            items(
                count = fanComments.itemCount,
                key = fanComments.itemKey { it.commentId },
            ) { index ->
                fanComments[index]?.let { comment ->
                    CommentItem(
                        modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 8.dp),
                        comment = comment,
                        isMine = false,
                        isLocked = false,
                        showReplyButton = false,
                        onTranslate = onTranslate,
                        onMoreClick = onReport,
                    )
                }
            }
        }
    }
}

/**
 * Route wrapper for the comment reply screen.
 *
 * @param viewModel ViewModel that supplies UI state and paged data.
 */
@Composable
fun CommentReplyRoute(
    viewModel: CommentReplyViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
    // resumes with the latest state.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Each paged flow is collected into its own LazyPagingItems, which loads more pages as the
    // list reads items near its end.
    val artistComments = viewModel.artistComments.collectAsLazyPagingItems()
    val myComments = viewModel.myComments.collectAsLazyPagingItems()
    // otherComments becomes the fanComments section of CommentList.
    val otherComments = viewModel.otherComments.collectAsLazyPagingItems()

    // The system back gesture and the top bar arrow both go to onPopBack, so back navigation has a
    // single exit path.
    BackHandler { viewModel.onPopBack() }

    // Wires each callback to a ViewModel method. The open-sheet and open-dialog callbacks change
    // dialogState, which CommentReplyScreen then reads to show the matching sheet or dialog.
    CommentReplyScreen(
        onBack = viewModel::onPopBack,
        artistComments = artistComments,
        myComments = myComments,
        otherComments = otherComments,
        uiState = uiState,
        onPostComment = viewModel::onPostComment,
        onDeleteComment = viewModel::onDeleteComment,
        onPerformAction = viewModel::onPerformAction,
        onTranslateComment = viewModel::onTranslateComment,
        onSubscribe = viewModel::onSubscribe,
        onOpenMyCommentBottomSheet = viewModel::openMyCommentBottomSheet,
        onOpenFanCommentBottomSheet = viewModel::openFanCommentBottomSheet,
        onDismissDialog = viewModel::dismissDialogState,
        onOpenSubscribeDialog = viewModel::openSubscribeDialog,
        onOpenConfirmDeleteDialog = viewModel::openConfirmDeleteDialog,
        onRefresh = viewModel::refreshData,
        onEndRefresh = viewModel::endRefresh,
    )
}

/**
 * Renders the comment reply screen with its top bar, paged comment list,
 * and bottom input bar.
 *
 * @param onBack Callback for back navigation.
 * @param artistComments Paged artist comments.
 * @param myComments Paged membership's own comments.
 * @param otherComments Paged comments from other members.
 * @param onRefresh Callback that reloads the data on pull to refresh.
 * @param uiState Current reply state.
 * @param onPostComment Callback that posts the reply text.
 * @param onEndRefresh Callback that ends the refresh once loading is done.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommentReplyScreen(
    onBack: () -> Unit,
    artistComments: LazyPagingItems<CommentUiModel>,
    myComments: LazyPagingItems<CommentUiModel>,
    otherComments: LazyPagingItems<CommentUiModel>,
    onRefresh: () -> Unit,
    uiState: ReplyUiState,
    onDeleteComment: (Long) -> Unit,
    onPerformAction: (Long, PerformAction) -> Unit,
    onDismissDialog: () -> Unit,
    onSubscribe: () -> Unit,
    onPostComment: (String) -> Unit,
    onOpenMyCommentBottomSheet: (CommentUiModel) -> Unit,
    onOpenFanCommentBottomSheet: (CommentUiModel) -> Unit,
    onTranslateComment: (CommentUiModel) -> Unit,
    onOpenConfirmDeleteDialog: (Long) -> Unit,
    onOpenSubscribeDialog: (Long) -> Unit,
    onEndRefresh: () -> Unit,
) {
    // enterAlwaysScrollBehavior, together with the nestedScroll modifier on the Scaffold, hides
    // the top bar as the list scrolls up and shows it again on any scroll down.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(rememberTopAppBarState())
    val pullToRefreshState = rememberPullToRefreshState()

    // Keyed on both flags, so the effect reruns whenever either changes. For example, going from
    // isLoading=true, isRefreshing=true to isLoading=false, isRefreshing=true calls onEndRefresh
    // once. If isRefreshing becomes true while isLoading is already false, onEndRefresh is called
    // straight away.
    LaunchedEffect(uiState.isLoading, uiState.isRefreshing) {
        if (!uiState.isLoading && uiState.isRefreshing) {
            onEndRefresh()
        }
    }

    // The full-screen background image sits behind everything, which is why the Scaffold, top bar
    // and containers are transparent.
    BackgroundImageBox(
        modifier = Modifier.fillMaxSize(),
        imageRes = R.drawable.bg_calendar,
        contentDescription = "calendar_background",
    ) {
        // The pullToRefresh modifier on the Scaffold detects the pull and calls onRefresh. It
        // draws nothing itself, so the Indicator further down is added separately with the same
        // state and isRefreshing.
        Scaffold(
            modifier = Modifier
                .nestedScroll(scrollBehavior.nestedScrollConnection)
                .pullToRefresh(
                    isRefreshing = uiState.isRefreshing,
                    state = pullToRefreshState,
                    onRefresh = onRefresh,
                ),
            topBar = {
                TopAppBar(
                    title = { Text(text = stringResource(R.string.comment_reply_title)) },
                    navigationIcon = {
                        IconButton(onClick = onBack) {
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = null,
                            )
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent, titleContentColor = Color.Black, navigationIconContentColor = Color.Black),
                    scrollBehavior = scrollBehavior,
                )
            },
            containerColor = Color.Transparent,
        ) { innerPadding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
            ) {
                // The list takes weight(1f), so the input bar keeps its own height and stays
                // pinned below the list.
                Column(modifier = Modifier.fillMaxSize()) {
                    // List callbacks are remapped here: onDelete opens the own-comment sheet,
                    // onReport opens the fan-comment sheet, and onAction opens the subscribe
                    // dialog with the comment id.
                    CommentList(
                        modifier = Modifier.weight(1f),
                        artistComments = artistComments,
                        myComments = myComments,
                        fanComments = otherComments,
                        uiState = uiState,
                        onTranslate = onTranslateComment,
                        onDelete = onOpenMyCommentBottomSheet,
                        onReport = onOpenFanCommentBottomSheet,
                        onAction = onOpenSubscribeDialog,
                    )
                    // The root comment's commentUser is the name shown in the hint. orEmpty()
                    // covers the case where there is no root comment yet.
                    BottomCommentInputBar(
                        commentId = uiState.rootComment?.commentUser.orEmpty(),
                        isMembership = uiState.isMembership,
                        onClick = onSubscribe,
                        onTextChange = onPostComment,
                    )
                }
                // The Indicator is drawn last inside the Box, so it overlays the top of the list
                // while pulled or refreshing.
                PullToRefreshDefaults.Indicator(
                    state = pullToRefreshState,
                    isRefreshing = uiState.isRefreshing,
                    modifier = Modifier.align(Alignment.TopCenter),
                )
            }
            // The sheets and dialogs the list's comments open.
            when (val dialog = uiState.dialogState) {
                is DialogState.MyComment -> MyCommentActionBottomSheet(
                    commentUiModel = dialog.myCommentUiModel,
                    onDeleteComment = onOpenConfirmDeleteDialog,
                    onDismissBottomSheet = onDismissDialog,
                )
                is DialogState.FanComment -> FanCommentActionBottomSheet(
                    commentUiModel = dialog.fanComment,
                    calendarActions = dialog.listActions,
                    onPerformAction = onPerformAction,
                    onDismissBottomSheet = onDismissDialog,
                )
                is DialogState.ConfirmDeleteDialog -> deleteDialog(
                    onCancel = onDismissDialog,
                    onDeleteClick = { onDeleteComment(dialog.commentId) },
                )
                is DialogState.SubscribeDialog -> NeedSubscribeDialog(
                    onSubscribe = {
                        onDismissDialog()
                        onSubscribe()
                    },
                    onDismiss = onDismissDialog,
                    logExtras = mapOf("curr_page_id" to "calendar/comment", "comment_id" to dialog.commentId.toString()),
                )
                // In the branches above, every dismissal goes to onDismissDialog. The subscribe
                // dialog clears dialogState before calling onSubscribe, and it logs the page id
                // and the comment id as text. The delete dialog sends the id stored in its state
                // to onDeleteComment. With None, nothing is drawn.
                DialogState.None -> Unit
            }
        }
    }
}
