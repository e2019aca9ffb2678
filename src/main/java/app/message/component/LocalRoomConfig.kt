package app.message.component

import androidx.compose.runtime.staticCompositionLocalOf
import app.chat.model.RoomConfig
import app.model.FontSize

/** The chat room's settings for its message bubbles: text size, names, join date; the room provides it. */
val LocalRoomConfig = staticCompositionLocalOf {
    RoomConfig(
        textSize = FontSize.DEFAULT.textSize,
        preferredChannelName = "",
        preferredNickname = "",
        channelName = "",
        channelPhotoUrl = "",
        joinDate = 0L,
    )
}
