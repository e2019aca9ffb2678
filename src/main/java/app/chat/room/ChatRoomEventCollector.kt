/*
 * Scrolls the shared list for each emitted MessageState: to a message by id, to the top for
 * negative ids, or to the read-up label. Lookups read the State's latest chat list at each
 * emission.
 */
package app.chat.room

import androidx.compose.foundation.gestures.stopScroll
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import app.chat.model.ChatItem
import kotlinx.coroutines.flow.FlowCollector

internal class ChatRoomEventCollector(
    private val listState: LazyListState,
    private val scrollOffset: Int,
    private val state: State<ChatRoomUiState>,
) : FlowCollector<MessageState> {
    override suspend fun emit(value: MessageState) {
        // Any running scroll is halted first, so the new jump does not compete with it.
        if (listState.isScrollInProgress) {
            listState.stopScroll()
        }
        when (value) {
            is MessageState.Message2 -> {
                if (value.messageId < 0) {
                    // An empty list has no item 0, so nothing scrolls.
                    if (listState.layoutInfo.totalItemsCount <= 0) return

                    listState.scrollToItem(0, 0)
                } else {
                    val index = state.value.chatList.indexOfFirst {
                        it is ChatItem.Message && it.messageId == value.messageId
                    }
                    // Ids absent from the list are ignored.
                    if (index < 0) return

                    // The negative offset places the message scrollOffset pixels below the
                    // viewport's start; for example, 40 leaves a 40 px gap above it.
                    listState.animateScrollToItem(index, -scrollOffset)
                }
            }
            is MessageState.ReadUpLabelState -> {
                val index = state.value.chatList.indexOfFirst {
                    it is ChatItem.ReadUpHereLabel
                }
                if (index < 0) return

                listState.animateScrollToItem(index)
            }
        }
    }

}
