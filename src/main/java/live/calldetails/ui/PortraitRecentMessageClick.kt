package live.calldetails.ui

import androidx.compose.foundation.lazy.LazyListState
import app.analytics.EventLogger
import app.chat.ui.LoggingData

/** Logs the click on the recent-message button and scrolls the chat list back to its first item. */
internal suspend fun PortraitRecentMessageClick(
    eventLogger: EventLogger,
    loggingData: LoggingData,
    lazyListState: LazyListState
) {
    // The event is logged before the list state is touched. Each parameter value comes from the
    // same LoggingData.
    eventLogger.logEvent(
        category = "live_end",
        action = "click.chat.recent_msg",
        params = mapOf(
            "stream_id" to loggingData.callIdValue,
            "channel_id" to loggingData.channelIdValue,
            "artist_user_no" to loggingData.artistUserIdValue,
            "is_audio" to loggingData.isAudioValue.toString()
        )
    )

    // Index 0 is the first item of the list.
    lazyListState.A(0)
}
