/*
 * Holds the state of a long-message screen as one immutable value; every field has a default.
 */
package app.message.ui

import androidx.compose.runtime.Stable
import app.model.ChannelDetail
import app.model.MessageType
import java.util.Calendar

@Stable
data class LongMessageUiState(
    val textMessage: String = "",
    val translateMessage: String = "",
    val channelName: String = "",
    val statusMessage: String = "",
    val channelUrl: String = "",
    val stickerUrl: String = "",
    val isTranslate: Boolean = false,
    val isLoading: Boolean = false,
    val preferredNickname: String = "",
    val joinTime: Long = Calendar.getInstance().timeInMillis,
    val messageType: MessageType = MessageType.UNKNOWN,
    val channelDetail: ChannelDetail? = null
)
