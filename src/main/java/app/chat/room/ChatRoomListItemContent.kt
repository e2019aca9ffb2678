/*
 * Renders the chat item at a list index through ChatItem, passing the event callback, the search
 * highlight and the state's avatar placeholder.
 */
package app.chat.room

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class LazyItemContent(
    private val items: List<app.chat.model.ChatItem>,
    private val onEvent: (ChatRoomEvent) -> Unit,
    private val searchHighlight: SearchMessageHighlight,
    private val state: ChatRoomUiState,
) {
    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        // The index must be within items, or this lookup throws.
        val item = items[index]
        ChatItem(
            item = item,
            onEvent = onEvent,
            searchHighlight = searchHighlight,
            userAvatarPlaceholder = state.userAvatarPlaceholder,
        )
    }
}
