/*
 * Reads offsetMs and windowMs from an OffsetEvent and forwards them to onLiveTimeUpdated. The
 * single cast smart-casts event for the second read.
 */
package app.analytics2

import ui.PlaybackEvent

class LiveTimeUpdatedAction(
    private val event: PlaybackEvent
) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onLiveTimeUpdated(
            snapshot,
            (event as PlaybackEvent.OffsetEvent).offsetMs,
            event.windowMs
        )
    }
}
