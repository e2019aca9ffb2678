/*
 * Renders the reply screen's body. A bottom-aligned column holds the paged comment list above
 * either a navigation-bar spacer or the reply input bar. Over it sit at most one sheet or dialog
 * chosen from the state's dialog state, a pull-to-refresh indicator, and a loading overlay. The
 * class keeps the state snapshot, the three paging sources and the callbacks given to its
 * constructor. Its invoke only reads them and forwards user events, so what is shown changes when
 * a new instance is built with a new uiState.
 */
package app.comment.reply

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import app.calendar.comment.FanCommentActionBottomSheet
import app.calendar.comment.MyCommentActionBottomSheet
import app.calendar.comment.deleteDialog
import app.model.PerformAction
import app.theme.ZenvarexThemeTokens
import app.ui.model.CommentReplyUiState
import app.ui.model.CommentUiModel
import app.ui.model.DialogState
import app.ui.model.ReplyInputState
import commonui.component.NeedSubscribeDialog
import commonui.component.ZenvarexLoadingProgress

/**
 * The opt-in is required because PullToRefreshState and PullToRefreshDefaults are experimental
 * Material 3 APIs.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class CommentReplyContentLambda(
    private val uiState: CommentReplyUiState,
    private val onCommentIdClick: (Long) -> Unit,
    private val onDismiss: () -> Unit,
    private val onActionSelected: (Long, PerformAction) -> Unit,
    private val onDeleteCancel: () -> Unit,
    private val onDeleteClick: (Long) -> Unit,
    private val pullToRefreshState: PullToRefreshState,
    private val commentItems: LazyPagingItems<CommentUiModel>,
    private val artistItems: LazyPagingItems<CommentUiModel>,
    private val myItems: LazyPagingItems<CommentUiModel>,
    private val onReportClick: (CommentUiModel) -> Unit,
    private val onTranslateClick: (CommentUiModel) -> Unit,
    private val onMoreMenuClick: (CommentUiModel) -> Unit,
    private val onCommentIdLong: (Long) -> Unit,
    private val onReplySubmit: (String) -> Unit,
) {
    /**
     * Declared as an operator so an instance can be passed or called like a composable lambda that
     * takes content padding.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // Only the top inset from paddingValues is applied. The bottom is left to imePadding and
        // to the spacer or input bar, so the input bar can rise with the keyboard.
        Box(
            modifier =
                Modifier.padding(
                    start = 0.dp,
                    top = paddingValues.calculateTopPadding(),
                    end = 0.dp,
                    bottom = 0.dp,
                ),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                modifier = Modifier.imePadding().fillMaxSize(),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // weight(1f) gives the list all height left after the spacer or input bar, which
                // keeps those pinned at the bottom. It is only available inside the Column's
                // scope.
                val modifier = Modifier.weight(1f)
                CommentListEntry(
                    modifier = modifier,
                    commentItems = commentItems,
                    artistItems = artistItems,
                    myItems = myItems,
                    uiState = uiState,
                    onReportClick = onReportClick,
                    onTranslateClick = onTranslateClick,
                    onMoreMenuClick = onMoreMenuClick,
                    onCommentIdLong = onCommentIdLong,
                )
                when (uiState.inputState) {
                    ReplyInputState.Hide -> {
                        // Without an input bar, keep the content clear of the navigation bar.
                        Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
                    }

                    else -> {
                        // With no selected comment the bar gets an empty string. Tapping the input
                        // field runs onDeleteCancel rather than a dedicated handler.
                        CommentInputBarEntry(
                            selectedCommentText = uiState.selectedComment?.commentText ?: "",
                            canReply = uiState.canReply,
                            onCommentInputClick = onDeleteCancel,
                            onReplySubmit = onReplySubmit,
                        )
                    }
                }
            }
            // Only one overlay is composed per state, and any other DialogState value composes
            // nothing.
            when (val it = uiState.dialogState) {
                is DialogState.MyComment -> {
                    // This sheet's selection callback takes only a Long, unlike the fan sheet,
                    // which also receives a PerformAction.
                    MyCommentActionBottomSheet(
                        myCommentUiModel = it.myCommentUiModel,
                        onActionSelected = onCommentIdClick,
                        onDismiss = onDismiss,
                    )
                }

                is DialogState.FanComment -> {
                    FanCommentActionBottomSheet(
                        fanComment = it.fanComment,
                        listActions = it.listActions,
                        onActionSelected = onActionSelected,
                        onDismiss = onDismiss,
                    )
                }

                is DialogState.SubscribeDialog -> {
                    // Dismissing runs onDeleteCancel before onDismiss, while continuing runs
                    // onDismiss alone. When no comment is selected, the logged comment_id is the
                    // text "null".
                    NeedSubscribeDialog(
                        forQrCode = false,
                        forScan = false,
                        onDismiss = {
                            onDeleteCancel.invoke()
                            onDismiss.invoke()
                        },
                        onContinue = onDismiss,
                        viewLog =
                            hashMapOf(
                                "curr_page_id" to "calendar/event/reply",
                                "comment_id"
                                        to "${uiState.selectedComment?.commentId}",
                            ),
                    )
                }

                is DialogState.ConfirmDeleteDialog -> {
                    // The id passed on delete is read from this dialog state, not from the
                    // selected comment.
                    deleteDialog(
                        toDismiss = onDismiss,
                        toDelete = { onDeleteClick.invoke(it.commentId) },
                    )
                }

                else -> {}
            }
            // Composed after the column and the dialogs, so it is drawn over them at the top
            // center.
            PullToRefreshDefaults.Indicator(
                state = pullToRefreshState,
                isRefreshing = uiState.isRefreshed,
                modifier = Modifier.align(Alignment.TopCenter),
            )
        }
        // This sits outside the Box, so it is laid out by the caller's parent. It stays hidden
        // while refreshing: with isLoading and isRefreshed both true, only the pull indicator
        // shows progress.
        ZenvarexLoadingProgress(
            isLoading = uiState.isLoading && uiState.isRefreshed.not(),
            color = ZenvarexThemeTokens.colors.primary,
        )
    }
}
