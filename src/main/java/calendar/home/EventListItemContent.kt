/*
 * Supplies the content for one row of a lazy list backed by paged events. It is shaped as a
 * `LazyItemScope` receiver function taking an index, so it can be passed as an item content
 * lambda. It renders through `showEventItem` with the membership flag and callbacks it captured.
 */
package calendar.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import app.ui.model.EventCardUiModel
import app.ui.model.EventUiModel

internal class EventListItemContent(
    private val pagingItems: LazyPagingItems<EventUiModel>,
    private val membership: Boolean,
    private val onDateClick: (Long?) -> Unit,
    private val onEventClick: (EventCardUiModel) -> Unit,
    private val onRetryClick: () -> Unit
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        // Reading a `LazyPagingItems` index also tells Paging which item was accessed, which can
        // trigger loading more pages. A null result, such as a placeholder not yet loaded, renders
        // nothing for this row.
        pagingItems[index]?.let {
            showEventItem(
                membership = membership,
                event = it,
                onDateClick = onDateClick,
                onEventClick = onEventClick,
                onRetryClick = onRetryClick
            )
        }
    }

    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) = with(scope) {
        Item(index)
    }
}
