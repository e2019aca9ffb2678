/*
 * Passes the action of a DurationEvent to onClippingLoaded, and other event types fail the cast
 * when invoked.
 */
package app.analytics2

import ui.PlaybackEvent

class ClippingLoadedAction(
    private val event: PlaybackEvent
) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onClippingLoaded(snapshot, (event as PlaybackEvent.DurationEvent).action)
    }
}
