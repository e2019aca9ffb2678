/*
 * Stateless singleton that reports a viewport size change, passing only the snapshot to the
 * listener.
 */
package app.analytics2

object ViewportSizeChangedAction : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onViewportSizeChanged(snapshot)
    }
}
