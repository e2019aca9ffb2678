package livechat

import androidx.compose.runtime.staticCompositionLocalOf

/** What the call screen's analytics events name: the stream, its chat channel, the artist, audio or not. */
data class CallLogParams(
    val streamId: String = "",
    val channelId: String = "",
    val artistUserNo: String = "",
    val isAudio: Boolean = false,
)

val LocalCallLogParams = staticCompositionLocalOf { CallLogParams() }
