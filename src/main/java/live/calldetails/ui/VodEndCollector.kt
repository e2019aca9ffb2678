package live.calldetails.ui

import app.analytics.EventLogger
import app.chat.ui.LoggingData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Logs a `vod_end` seek bar drag event when the collected
 * position is greater than zero.
 */
class VodEndCollector(
    private val eventLogger: EventLogger,
    private val loggingData: LoggingData,
) : FlowCollector<Long> {

    override suspend fun emit(value: Long) {
        // Zero and negative positions are skipped, so only a strictly positive value produces a
        // vod_end event.
        if (value > 0) {
            eventLogger.logEvent(
                "vod_end",
                "drag.dim.seekingbar",
                mapOf(
                    "stream_id" to loggingData.callId,
                    "artist_user_no" to loggingData.artistUserId,
                    "is_audio" to loggingData.isAudio.toString(),
                ),
            )
        }
    }
}
