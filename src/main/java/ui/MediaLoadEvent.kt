/*
 * Builds MediaLoadEvent records from the given values. Negative times are clamped to zero, and a
 * start measured on the elapsed clock is turned into a wall-clock time. A second helper maps
 * timeline change reasons from one numbering to another.
 */
package ui

import Fh.b_2
import Th.D_2
import Th.H_2
import ui.MediaLoadEvent
import app.util.Clock
import com.naver.prismplayer.MediaEntry
import com.naver.prismplayer.StreamProtocol
import tellano.DataSpecFilter
import kotlin.math.max

internal fun createLoadEvent(info: b_2.b_3, response: D_2, timing: H_2,
        filter: DataSpecFilter?, error: Throwable?): MediaLoadEvent {
    return buildLoadEvent(info, response, timing, filter, error)
}

internal fun remapTimelineReason(reason: Int): Int {
    return toTimelineReason(reason)
}

internal fun buildLoadEvent(info: b_2.b_3, response: D_2, timing: H_2,
        filter: DataSpecFilter?, error: Throwable? = null): MediaLoadEvent {
    // A negative response.f becomes 0.
    val relativeLoadStartTimeMs = max(response.f, 0L)
    // E.g. Clock.elapsedMs() 10000 and response.e 9200 give 800, and the event time is
    // Clock.currentTimeMs() minus 800; a response.e later than now clamps to 0, which gives the
    // current time.
    val requestTimeMs = max(Clock.elapsedMs() - response.e, 0L)
    val requestEventTimeMs = Clock.currentTimeMs() - requestTimeMs
    // True when the filter matches the data spec or the response carried headers
    val postRequest = filter?.matches(response.b) == true || response.d.isNotEmpty()
    // A non-null error travels in the extras under EXTRA_THROWABLE; otherwise the extras are
    // empty.
    return MediaLoadEvent(
            response.c,
            response.g,
            relativeLoadStartTimeMs,
            timing.g - timing.f,
            info.j,
            requestEventTimeMs,
            timing.a, timing.b,
            postRequest,
            if (error == null) emptyMap() else mapOf("EXTRA_THROWABLE" to error)
    )
}

internal fun MediaEntry.isDashPlayback(): Boolean {
    return isLive && protocol == StreamProtocol.DASH
}

/**
 * Maps 0 to 2 and 1 to 0; any other value throws IllegalStateException through error().
 */
private fun toTimelineReason(reason: Int): Int {
    return when (reason) {
        0 -> 2
        1 -> 0
        else -> error("TimeLineChangeReason = $reason is invalid")
    }
}
