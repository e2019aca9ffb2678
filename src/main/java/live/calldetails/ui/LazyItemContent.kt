package live.calldetails.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.ui.ChatUiModel

/** Content of one chat list row: the message followed by a 10dp gap. */
class LazyItemContent(
    val items: List<ChatUiModel>,
    val onClick: (ChatUiModel) -> Unit
) {

    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws IndexOutOfBoundsException.
        val chatUiModel = items[index]
        ChatItem(chatUiModel = chatUiModel, onClick = onClick)
        // Every row gets this gap, including the last, so the list ends with 10dp of space.
        Spacer(Modifier.height(10.dp))
    }
}
