/*
 * Stateless singleton that signals an orientation change to onOrientationChanged, passing only the
 * snapshot.
 */
package app.analytics2

object OrientationChangedAction : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onOrientationChanged(snapshot)
    }
}
