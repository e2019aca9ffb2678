/*
 * Forwards the track, loadStartMs and loadEndMs of a TrackLoadEvent to onDownstreamChanged. If the
 * event has a different type, the first cast throws.
 */
package app.analytics2

import ui.PlaybackEvent

class DownstreamChangedAction(
    private val event: PlaybackEvent
) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onDownstreamChanged(
            snapshot,
            (event as PlaybackEvent.TrackLoadEvent).track,
            (event as PlaybackEvent.TrackLoadEvent).loadStartMs,
            (event as PlaybackEvent.TrackLoadEvent).loadEndMs
        )
    }
}
