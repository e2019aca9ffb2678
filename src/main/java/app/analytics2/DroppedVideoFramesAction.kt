/*
 * Passes the reason and positionMs of a SeekEvent to onDroppedVideoFrames, and invoking with
 * another event type throws ClassCastException.
 */
package app.analytics2

import ui.PlaybackEvent

class DroppedVideoFramesAction(
    private val event: PlaybackEvent
) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onDroppedVideoFrames(snapshot, (event as PlaybackEvent.SeekEvent).reason, (event as PlaybackEvent.SeekEvent).positionMs)
    }
}
