/*
 * Renders a comment written by another fan as a lazy-list row. It uses the same paging lookup,
 * logging and forwarding as the own-comment row, but with isMyComment false and schedule image
 * preview off. invoke is called per index and skips the row while the comment is not loaded. It
 * wraps translate and more-menu taps so that each logs an event with the calendar, event and
 * comment ids before calling the screen's callback, and it passes onDeleteClick to the widget
 * unwrapped.
 */
package app.calendar.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import app.analytics.EventLogger
import app.calendar.comment.userComment
import app.ui.model.CommentUiModel
import app.ui.model.EventDetailUiModel
import commonui.component.withContentDescription

class OtherCommentItem(
  private val commentItems: LazyPagingItems<CommentUiModel>,
  private val eventLogger: EventLogger,
  private val eventDetail: EventDetailUiModel,
  private val onTranslateClick: (CommentUiModel) -> Unit,
  private val onDeleteClick: (CommentUiModel) -> Unit,
  private val onMoreClick: (Long) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {

  @Composable
  override operator fun invoke(
    item: LazyItemScope,
    index: Int
  ) {
    val commentUiModel = commentItems[index]

    // A null placeholder leaves the row empty until its page loads.
    if (commentUiModel != null) {
      val otherCommentModifier = Modifier
        .withContentDescription("Other fans' comment")
        .padding(start = 20.dp, end = 20.dp, bottom = 8.dp)

      val onTranslateClickHandler: (CommentUiModel) -> Unit = { comment ->
        trackCommentTranslateClick(
          eventLogger,
          eventDetail,
          onTranslateClick,
          comment
        )
      }
      // The more handler closes over the comment read at this index, so it always reports that
      // comment.
      val onMoreClickHandler: () -> Unit = {
        onCommentMoreClick(
          eventLogger,
          eventDetail,
          commentUiModel,
          onMoreClick
        )
      }
      // Compared with the own-comment row, only isMyComment and isScheduleImagePreviewEnable (both
      // false here) and the modifier's content description differ.
      userComment(
        modifier = otherCommentModifier,
        commentUiModel = commentUiModel,
        isScheduleImagePreviewEnable = false,
        isMyComment = false,
        showTranslateButton = true,
        onTranslateClick = onTranslateClickHandler,
        onDeleteClick = onDeleteClick,
        onMoreClick = onMoreClickHandler
      )
    }
  }

  private fun trackCommentTranslateClick(
    eventLogger: EventLogger,
    eventDetail: EventDetailUiModel,
    onTranslateClick: (CommentUiModel) -> Unit,
    commentUiModel: CommentUiModel
  ) {
    eventLogger.logEvent(
      "calendar/event",
      "click.comment.translate",
      mapOf(
        "calendar_id" to eventDetail.eventDetailCard.calendarId.toString(),
        "event_id" to eventDetail.eventDetailCard.eventId.toString(),
        "comment_id" to commentUiModel.commentId.toString()
      )
    )
    onTranslateClick(commentUiModel)
  }

  private fun onCommentMoreClick(
    eventLogger: EventLogger,
    eventDetail: EventDetailUiModel,
    commentUiModel: CommentUiModel,
    onMoreClick: (Long) -> Unit
  ) {
    eventLogger.logEvent(
      "calendar/event",
      "click.comment.more",
      mapOf(
        "calendar_id" to eventDetail.eventDetailCard.calendarId.toString(),
        "event_id" to eventDetail.eventDetailCard.eventId.toString(),
        "comment_id" to commentUiModel.commentId.toString()
      )
    )
    // effectiveId goes to the callback, while commentId goes to the log.
    onMoreClick(commentUiModel.effectiveId)
  }
}
