/*
 * Builds a new MediaUriEvent on every invoke from the source's uri, contentType, protocol and
 * isLive. It then reports that event with the snapshot through onUndeliveredAnalyticsEvent.
 */
package app.analytics2

import app.media.MediaStreamSource
import ui.PlaybackEvent

class UndeliveredAnalyticsAction(
    private val source: MediaStreamSource
) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onUndeliveredAnalyticsEvent(
            snapshot,
            PlaybackEvent.MediaUriEvent(
                source.uri,
                source.contentType,
                source.protocol,
                source.isLive
            )
        )
    }
}
