/*
 * Stateless action whose invoke does nothing, so the listener is never called.
 */
package app.analytics2

object IgnoredEventAction : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        // ignore
    }
}
