/*
 * Reports decoder setup after one cast to DecoderInitEvent. The smart cast then lets trackType,
 * decoderName and initTimeMs be forwarded directly.
 */
package app.analytics2

import ui.PlaybackEvent

class DecoderInitializedAction(
    private val event: PlaybackEvent
) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onDecoderInitialized(
            snapshot,
            (event as PlaybackEvent.DecoderInitEvent).trackType,
            event.decoderName,
            event.initTimeMs
        )
    }
}
