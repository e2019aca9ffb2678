/*
 * Forwards the width, height and pixelRatio of a VideoSizeEvent to onLoudnessMeasured. The first
 * cast smart-casts event, so the later reads need no cast.
 */
package app.analytics2

import ui.PlaybackEvent

class LoudnessMeasuredAction(
    private val event: PlaybackEvent
) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onLoudnessMeasured(
            snapshot,
            (event as PlaybackEvent.VideoSizeEvent).width,
            event.height,
            event.pixelRatio
        )
    }
}
