/*
 * Builds the body of the calendar home screen as an object that can be passed wherever a
 * composable slot taking `PaddingValues` is expected; `invoke` just forwards to `Content`.
 * `Content` lays out a column that holds the category filter chips above the paged event list. It
 * then emits a loading indicator driven by `uiState.isLoading`. Category clicks are first logged
 * to analytics and then forwarded to `onCategoryFilterClick`, so the logger always records a click
 * before the caller handles it.
 */
package calendar.home

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import app.analytics.EventLogger
import app.ui.model.EventCardUiModel
import app.ui.model.EventUiModel
import commonui.component.CommonFilterOptionComponent
import commonui.component.FilterOption
import commonui.component.LoadingProgress
import commonui.component.semanticsDescription
import designsystem.theme.ThemeTokens

internal class CalendarHomeBodyContent(
    private val uiState: CalendarHomeUiState,
    private val analytics: EventLogger,
    private val onCategoryFilterClick: (FilterOption) -> Unit,
    private val pagingItems: LazyPagingItems<EventUiModel>,
    private val onTodayClick: () -> Unit,
    private val onDateClick: (Long?) -> Unit,
    private val onEventClick: (EventCardUiModel) -> Unit,
    private val onRetryClick: () -> Unit
) : @Composable (PaddingValues) -> Unit {
    @Composable
    fun Content(paddingValues: PaddingValues) {
        // "is_on" records the state the option will have after this click, which is the negation
        // of `isChosen()`. Options that are not `ArtistOption` are logged with calendar_id "-1".
        val onCategoryClick = { item: FilterOption ->
            analytics.logEvent(
                category = "calendar",
                action = "click.calendar_list.calendar",
                extras = mapOf(
                    "calendar_id" to (if (item is FilterOption.ArtistOption) item.id.toString() else "-1"),
                    "is_on" to (!item.isChosen()).toString()
                )
            )
            onCategoryFilterClick(item)
        }
        Column(
            modifier = Modifier
                .padding(paddingValues = paddingValues)
                .fillMaxSize()
        ) {
            // The equal spacers above and below the filter row give it 20dp of gap on each side.
            Spacer(modifier = Modifier.size(20.dp))
            CommonFilterOptionComponent(
                Modifier.semanticsDescription("Category filter"),
                uiState.artistList,
                onCategoryClick
            )
            Spacer(modifier = Modifier.size(20.dp))
            showEventList(
                pagingItems = pagingItems,
                chosenDateKey = uiState.chosenDateKey,
                membership = uiState.isMembership,
                onTodayClick = onTodayClick,
                onDateClick = onDateClick,
                onEventClick = onEventClick,
                onRetryClick = onRetryClick
            )
        }
        // This is emitted after the Column rather than inside it, so it is not offset by
        // `paddingValues` and sits outside the column's layout.
        LoadingProgress(
            isLoading = uiState.isLoading,
            color = ThemeTokens.themeColors().p0
        )
    }

    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        // Lets an instance be called directly as a `(PaddingValues) -> Unit` composable.
        Content(paddingValues)
    }
}
