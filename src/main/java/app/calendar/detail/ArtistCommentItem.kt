/*
 * Renders one artist comment from a paged list as a lazy-list row, and sends its translate and
 * more-menu taps through analytics before passing them to the screen's callbacks. The class is
 * itself a composable function of (LazyItemScope, Int), so a lazy list can call it with each row
 * index. invoke reads the comment at that index and builds two handlers that close over the
 * constructor's logger, event detail and callbacks. Translate taps are logged and then forwarded
 * with the whole comment, while more-menu taps branch on the event's membership flag.
 */
package app.calendar.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import app.analytics.EventLogger
import app.calendar.comment.artistComment
import app.ui.model.CommentUiModel
import app.ui.model.EventDetailUiModel
import commonui.component.withContentDescription

class ArtistCommentItem(
  private val commentItems: LazyPagingItems<CommentUiModel>,
  private val eventDetail: EventDetailUiModel,
  private val eventLogger: EventLogger,
  private val onTranslateClick: (CommentUiModel) -> Unit,
  private val onMembershipRequired: (Long) -> Unit,
  private val onMoreClick: (Long) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
  @Composable
  override operator fun invoke(
    lazyItemScope: LazyItemScope,
    index: Int
  ) {
    // Indexing LazyPagingItems returns null while the page holding this index is not loaded yet,
    // and the read also lets paging fetch nearby pages.
    val commentUiModel = commentItems[index]

    // A null entry draws nothing for this row, so the row stays empty until the page arrives and
    // recomposition fills it in.
    if (commentUiModel != null) {
      val artistCommentModifier = Modifier
        .withContentDescription("Artist's comment")
        .padding(start = 20.dp, end = 20.dp, bottom = 8.dp)

      val isMembership = eventDetail.isMembership
      // The handler takes the comment from artistComment instead of capturing commentUiModel, so
      // the comment the widget passes is the one that is logged and forwarded.
      val onTranslateClickHandler: (CommentUiModel) -> Unit = { comment ->
        trackCommentTranslateClick(
          eventLogger,
          eventDetail,
          onTranslateClick,
          comment
        )
      }

      // This handler takes no argument and closes over the comment read for this index.
      val onMoreClickHandler: () -> Unit = {
        onCommentMoreClick(
          eventDetail,
          onMembershipRequired,
          commentUiModel,
          eventLogger,
          onMoreClick
        )
      }

      artistComment(
        modifier = artistCommentModifier,
        commentUiModel = commentUiModel,
        isScheduleImagePreviewEnable = true,
        isMembership = isMembership,
        showTranslateButton = true,
        onTranslateClick = onTranslateClickHandler,
        onMoreClick = onMoreClickHandler,
      )
    }
  }

  fun trackCommentTranslateClick(
    eventLogger: EventLogger,
    eventDetail: EventDetailUiModel,
    onTranslateClick: (CommentUiModel) -> Unit,
    commentUiModel: CommentUiModel
  ) {
    // Every logged id is sent as a string: the calendar and event ids come from the event detail
    // card and commentId from the comment, so comment 42 is logged as "42".
    eventLogger.logEvent(
      "calendar/event",
      "click.comment.translate",
      mapOf(
        "calendar_id" to eventDetail.eventDetailCard.calendarId.toString(),
        "event_id" to eventDetail.eventDetailCard.eventId.toString(),
        "comment_id" to commentUiModel.commentId.toString()
      )
    )
    // The callback runs only after the log call returns.
    onTranslateClick(commentUiModel)
  }

  fun onCommentMoreClick(
    eventDetail: EventDetailUiModel,
    onMembershipRequired: (Long) -> Unit,
    commentUiModel: CommentUiModel,
    eventLogger: EventLogger,
    onMoreClick: (Long) -> Unit
  ) {
    // Without membership the comment id goes to onMembershipRequired and nothing is logged
    if (!eventDetail.isMembership) {
      onMembershipRequired(commentUiModel.commentId)
    } else {
      eventLogger.logEvent(
        "calendar/event",
        "click.comment.more",
        mapOf(
          "calendar_id" to eventDetail.eventDetailCard.calendarId.toString(),
          "event_id" to eventDetail.eventDetailCard.eventId.toString(),
          "comment_id" to commentUiModel.commentId.toString()
        )
      )
      // The log records commentId, but the callback gets effectiveId. These are separate fields of
      // the comment and need not be equal.
      onMoreClick(commentUiModel.effectiveId)
    }
  }
}
