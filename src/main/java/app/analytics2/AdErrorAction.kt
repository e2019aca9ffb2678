/*
 * Wraps one AdError and, when invoked, passes it with the snapshot to onAdError.
 */
package app.analytics2

import app.ads.AdError

class AdErrorAction(
    private val adError: AdError
) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onAdError(snapshot, adError)
    }
}
