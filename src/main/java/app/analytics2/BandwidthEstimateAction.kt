/*
 * Passes the action of a ThroughputEvent to onBandwidthEstimate, and events of another type throw
 * ClassCastException when invoked.
 */
package app.analytics2

import ui.PlaybackEvent

class BandwidthEstimateAction(
    private val event: PlaybackEvent
) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onBandwidthEstimate(snapshot, (event as PlaybackEvent.ThroughputEvent).action)
    }
}
