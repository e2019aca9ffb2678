/*
 * Forwards the stored PlaybackEvent unchanged to onUndeliveredAnalyticsEvent, whereas the
 * source-based action builds its event.
 */
package app.analytics2

import ui.PlaybackEvent

class UndeliveredEventAction(
    private val event: PlaybackEvent
) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onUndeliveredAnalyticsEvent(snapshot, event)
    }
}
