/*
 * Passes the uri and manifest of a ManifestUriEvent to onManifestChanged, and invoking with any
 * other event type throws.
 */
package app.analytics2

import ui.PlaybackEvent

class ManifestChangedAction(
    private val event: PlaybackEvent
) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onManifestChanged(snapshot, (event as PlaybackEvent.ManifestUriEvent).uri, event.manifest)
    }
}
