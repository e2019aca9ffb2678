/*
 * Renders the body of the event detail screen from one EventDetailUiModel snapshot and three paged
 * comment streams, and hands user actions to the constructor's callbacks. The event error state
 * decides what the main column shows. It shows a cancel notice, nothing, or, once a detail card
 * has loaded, the comment list plus either the input bar or a navigation-bar spacer. Separately
 * from that state, the dialog state picks at most one bottom sheet or dialog, and the
 * pull-to-refresh indicator is layered over the top of the box. Analytics events under the
 * "calendar/event" page are logged just before the matching callbacks for subscribe, send, report
 * and sheet cancel, each tagged with the card's calendar and event ids.
 */
package app.calendar.detail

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
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import app.analytics.EventLogger
import app.calendar.comment.FanCommentActionBottomSheet
import app.calendar.comment.MyCommentActionBottomSheet
import app.calendar.comment.deleteDialog
import app.model.PerformAction
import app.calendar.theme.bodyMedium
import app.resources.R
import app.theme.ZenvarexThemeTokens as AppTheme
import app.ui.model.BottomBarState
import app.ui.model.CommentUiModel
import app.ui.model.DialogState
import app.ui.model.EventDetailCardUiModel
import app.ui.model.EventDetailUiModel
import app.ui.model.EventError
import commonui.component.ZenvarexLoadingProgress as LoadingProgress
import commonui.component.NeedSubscribeDialog
import commonui.component.withContentDescription

/**
 * Scaffold content of the event detail screen: the event state, the comment list with its
 * input bar, the comment action dialogs, the pull-to-refresh indicator and the loading overlay.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class EventDetailContent(
  private val uiModel: EventDetailUiModel,
  private val onDeleteComment: (Long) -> Unit,
  private val onDismissDialog: () -> Unit,
  private val eventLogger: EventLogger,
  private val onActionSelected: (Long, PerformAction) -> Unit,
  private val onSubscribeClick: () -> Unit,
  private val onConfirmDelete: (Long) -> Unit,
  private val pullToRefreshState: PullToRefreshState,
  private val totalComments: LazyPagingItems<CommentUiModel>,
  private val artistComments: LazyPagingItems<CommentUiModel>,
  private val fanComments: LazyPagingItems<CommentUiModel>,
  private val onItemClick: (CommentUiModel) -> Unit,
  private val onItemLongClick: (CommentUiModel) -> Unit,
  private val onItemMoreClick: (CommentUiModel) -> Unit,
  private val onRetry: () -> Unit,
  private val onLikeClick: (Long) -> Unit,
  private val onTranslateClick: (Long) -> Unit,
  private val onLinkClick: (String) -> Unit,
  private val onSendComment: (String) -> Unit,
) {
  /**
   * Only the top value of paddings is applied. The scaffold's bottom and side values are ignored,
   * and the bottom edge is kept clear by imePadding and, when the bar is hidden, by the
   * navigation-bar spacer.
   */
  @Composable
  fun EventDetailContent(paddings: PaddingValues) {
    // The Box stacks its children in declaration order, so the refresh indicator declared after
    // the Column is drawn over the top edge of the list.
    Box(
      modifier = Modifier
        .padding(top = paddings.calculateTopPadding()),
    ) {
      // imePadding shrinks the column when the keyboard opens. Because the list takes the weight,
      // the input bar stays directly under the list and just above the keyboard.
      Column(
        modifier = Modifier
          .imePadding()
          .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
      ) {
        when (uiModel.eventError) {
          // A canceled event shows only this centered notice: no comment list and no input bar are
          // composed.
          EventError.CANCELED -> {
            Text(
              text = stringResource(R.string.eventCanceled),
              style = AppTheme.typography.bodyMedium.copy(
                color = AppTheme.colors.gray700,
              ),
              textAlign = TextAlign.Center,
              modifier = Modifier
                .withContentDescription("Event canceled")
                .padding(20.dp)
                .align(Alignment.CenterHorizontally),
            )
          }
          // ERROR leaves the column empty, but the dialogs, refresh indicator and loading progress
          // declared below still render.
          EventError.ERROR -> Unit
          EventError.NONE -> {
            // While the card still equals EMPTY, NONE renders nothing too. The logging lambdas
            // below read calendarId and eventId from this card, so they are wired up only after a
            // card has loaded.
            if (uiModel.eventDetailCard != EventDetailCardUiModel.EMPTY) {
              // Column measures unweighted children first, so weight 1f gives the list whatever
              // height is left after the input bar or spacer. The comment count is passed
              // separately from uiModel.
              ShowCommentList(
                Modifier.weight(1f),
                totalComments,
                artistComments,
                fanComments,
                uiModel,
                onItemClick,
                onItemLongClick,
                onItemMoreClick,
                onRetry,
                onLikeClick,
                uiModel.commentCount,
                onTranslateClick,
                onLinkClick,
              )
              // Hide swaps the input bar for a spacer as tall as the navigation-bar inset, so the
              // last comments are not drawn under the system navigation bar.
              if (uiModel.bottomBarState == BottomBarState.Hide) {
                Spacer(modifier = Modifier.windowInsetsPadding(WindowInsets.navigationBars))
              } else {
                // Each lambda logs with the card's ids before forwarding to its callback. The sent
                // text is passed through unchanged and is not part of the logged parameters.
                ShowCommentInputBar(
                  isSubscribed = uiModel.isMembership,
                  onSubscribeClick = {
                    eventLogger.logEvent(
                      "calendar/event",
                      "click.bottom.subscribe",
                      mapOf(
                        "calendar_id" to uiModel.eventDetailCard.calendarId.toString(),
                        "event_id" to uiModel.eventDetailCard.eventId.toString(),
                      ),
                    )
                    onSubscribeClick()
                  },
                  onSendClick = { text ->
                    eventLogger.logEvent(
                      "calendar/event",
                      "click.bottom.cmnt_send",
                      mapOf(
                        "calendar_id" to uiModel.eventDetailCard.calendarId.toString(),
                        "event_id" to uiModel.eventDetailCard.eventId.toString(),
                      ),
                    )
                    onSendComment(text)
                  },
                )
              }
            }
          }
        }
      }

      // Dialogs.
      when (val ds = uiModel.dialogState) {
        is DialogState.MyComment -> MyCommentActionBottomSheet(
          commentUiModel = ds.myCommentUiModel,
          onDeleteComment = onDeleteComment,
          onDismissBottomSheet = onDismissDialog,
        )
        is DialogState.FanComment -> FanCommentActionBottomSheet(
          commentUiModel = ds.fanComment,
          calendarActions = ds.listActions,
          onPerformAction = { id, action ->
            if (action.getKey() == "REPORT") {
              // Only an action whose key is exactly "REPORT" is logged, but onActionSelected
              // receives every action with the id the sheet supplies. Only this sheet's dismissal
              // logs a cancel event; the other dialogs call onDismissDialog directly. The
              // subscribe dialog dismisses itself before calling onSubscribeClick, and confirming
              // a delete passes the commentId carried by that dialog state.
              eventLogger.logEvent(
                "calendar/event",
                "click.modal_more.report",
                mapOf(
                  "calendar_id" to uiModel.eventDetailCard.calendarId.toString(),
                  "event_id" to uiModel.eventDetailCard.eventId.toString(),
                ),
              )
            }
            onActionSelected(id, action)
          },
          onDismissBottomSheet = {
            eventLogger.logEvent(
              "calendar/event",
              "click.modal_more.cancel",
              mapOf(
                "calendar_id" to uiModel.eventDetailCard.calendarId.toString(),
                "event_id" to uiModel.eventDetailCard.eventId.toString(),
              ),
            )
            onDismissDialog()
          },
        )
        is DialogState.SubscribeDialog -> NeedSubscribeDialog(
          onSubscribe = {
            onDismissDialog()
            onSubscribeClick()
          },
          onDismiss = onDismissDialog,
          logExtras = mapOf(
            "curr_page_id" to "calendar/event",
            "comment_id" to ds.commentId.toString(),
          ),
        )
        is DialogState.ConfirmDeleteDialog -> deleteDialog(
          onCancel = onDismissDialog,
          onDeleteClick = { onConfirmDelete(ds.commentId) },
        )
        else -> Unit
      }

      // Pull-to-refresh indicator at the top of the content.
      PullToRefreshDefaults.Indicator(
        state = pullToRefreshState,
        isRefreshing = uiModel.isRefreshing,
        modifier = Modifier.align(Alignment.TopCenter),
      )
    }
    // Loading progress, hidden while a pull-to-refresh is running.
    LoadingProgress(
      visible = uiModel.isLoading && !uiModel.isRefreshing,
      color = AppTheme.colors.progressIndicator,
    )
  }
}
