/*
 * Forwards the timeMs and rate of a RateEvent to onPumpingDetected. The first cast smart-casts
 * event, so rate is read without another cast.
 */
package app.analytics2

import ui.PlaybackEvent

class PumpingDetectedAction(
    private val event: PlaybackEvent
) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onPumpingDetected(
            snapshot,
            (event as PlaybackEvent.RateEvent).timeMs,
            event.rate
        )
    }
}
