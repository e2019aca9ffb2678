/*
 * Wraps one AdEvent and, when invoked, passes it with the snapshot to onAdEvent.
 */
package app.analytics2

import app.ads.AdEvent

class AdEventAction(
    private val adEvent: AdEvent
) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onAdEvent(snapshot, adEvent)
    }
}
