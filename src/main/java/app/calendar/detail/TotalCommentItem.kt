/*
 * Draws the header above the comment list: the event info card, followed by a "total comments"
 * title with a count. Unlike the comment rows, it takes only a LazyItemScope, so it is used as a
 * single item rather than per index. Translate taps on the card are logged as an event-level
 * translate with the calendar and event ids, then forwarded to onTranslateClick.
 */
package app.calendar.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.analytics.EventLogger
import app.resources.R
import app.theme.ZenvarexThemeTokens as AppThemeTokens
import app.theme.sectionTitle
import app.ui.model.EventDetailUiModel
import commonui.component.withContentDescription

class TotalCommentItem(
  private val eventDetail: EventDetailUiModel,
  private val eventLogger: EventLogger,
  private val onTranslateClick: () -> Unit,
  private val onLinkClick: (String) -> Unit,
  private val commentCount: Int
) : @Composable (LazyItemScope) -> Unit {
  @Composable
  override fun invoke(
    item: LazyItemScope
  ) {
    // The translate lambda wraps onTranslateClick in another lambda, passed as
    // trackTranslateClick's trailing parameter. Link taps go through without being logged.
    showEventInfoCard(
      modifier = Modifier
        .padding(start = 20.dp, top = 20.dp, end = 20.dp),
      eventDetailUiModel = eventDetail,
      onTranslateClick = { trackTranslateClick(eventLogger, eventDetail) { onTranslateClick() } },
      onLinkClick = onLinkClick
    )

    Text(
      modifier = Modifier
        .withContentDescription("Total comment")
        .padding(start = 20.dp, top = 30.dp, end = 20.dp, bottom = 14.dp)
      ,
      text = stringResource(R.string.total_comment) + " ($commentCount)",
      style = AppThemeTokens.typography.sectionTitle.copy(
        color = Color.Black
      )
    )
  }

  private fun trackTranslateClick(
    eventLogger: EventLogger,
    eventDetail: EventDetailUiModel,
    onTranslateClick: () -> Unit
  ) {
    // No comment id is sent here: this logs "click.event.translate" for the event itself, with
    // only the calendar and event ids.
    eventLogger.logEvent(
      "calendar/event",
      "click.event.translate",
      mapOf(
        "calendar_id" to eventDetail.eventDetailCard.calendarId.toString(),
        "event_id" to eventDetail.eventDetailCard.eventId.toString()
      )
    )
    onTranslateClick()
  }
}
