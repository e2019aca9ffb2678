/*
 * Hands the mediaLoadEventInfo of a LoadEndEvent to onDataLoadStarted, and any other event type
 * makes invoke throw.
 */
package app.analytics2

import ui.PlaybackEvent

class DataLoadStartedAction(
    private val event: PlaybackEvent
) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onDataLoadStarted(snapshot, (event as PlaybackEvent.LoadEndEvent).mediaLoadEventInfo)
    }
}
