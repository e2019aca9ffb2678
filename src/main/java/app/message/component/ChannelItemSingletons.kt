/*
 * Builds one sample channel with fixed field values and renders it through ChannelItem, with no
 * stories and a click handler that does nothing. Because the lambda sits in an object, the same
 * instance is reused wherever it is referenced.
 */
package app.message.component

import androidx.compose.runtime.Composable
import app.chat.model.ChatChannelUiModel
import app.chat.model.TextUiModel
import app.model.ChannelType
import app.model.MessageType
import java.util.Calendar

object ChannelItemSingletons {
    /**
     * The model is rebuilt on each composition; only timestamp changes, since it is read from
     * Calendar at that moment.
     */
    val channelItemLambda: @Composable () -> Unit = {
        // Sample channel with fixed values
        val channel = ChatChannelUiModel(
            id = "",
            channelId = "",
            name = "Channel name",
            summary = "Channel name",
            statusMessage = "Status",
            content = TextUiModel.Text("Content"),
            thumbnail = "Thumbnail",
            lastMessageText = "",
            time = 0,
            lastMessageTime = 0L,
            isGroup = true,
            isGroupHidden = false,
            isVisible = true,
            isMuted = true,
            connectionStatus = "",
            category = ChannelType.BOT,
            timestamp = Calendar.getInstance().timeInMillis,
            badge = "",
            messageType = MessageType.UNKNOWN,
        )
        ChannelItem(channel = channel, hasStories = false, onClick = {})
    }
}
