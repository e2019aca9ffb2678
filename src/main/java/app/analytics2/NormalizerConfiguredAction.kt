/*
 * Forwards the mode and speed of a SpeedModeEvent to onNormalizerConfigured, and a different event
 * type makes invoke throw ClassCastException.
 */
package app.analytics2

import ui.PlaybackEvent

class NormalizerConfiguredAction(
    private val event: PlaybackEvent
) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onNormalizerConfigured(snapshot, (event as PlaybackEvent.SpeedModeEvent).mode, (event as PlaybackEvent.SpeedModeEvent).speed)
    }
}
