/*
 * Stateless singleton that reports a view mode change with just the snapshot.
 */
package app.analytics2

object ViewModeChangedAction : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onViewModeChanged(snapshot)
    }
}
