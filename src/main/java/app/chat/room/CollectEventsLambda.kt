/*
 * Suspending block that collects the view model's scroll events into a ChatRoomEventCollector,
 * which scrolls the list for each event.
 */
package app.chat.room

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

internal class CollectEventsLambda(
    private val viewModel: ChatRoomViewModel,
    private val listState: LazyListState,
    private val scrollOffset: Int,
    private val state: State<ChatRoomUiState>,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // collect suspends here until the flow completes or this coroutine is cancelled.
        viewModel.scrollEvents.collect(
            ChatRoomEventCollector(
                listState = listState,
                scrollOffset = scrollOffset,
                state = state,
            )
        )
    }
}
