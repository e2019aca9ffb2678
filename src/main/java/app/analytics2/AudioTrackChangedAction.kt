/*
 * Stateless singleton that reports an audio track change by calling onAudioTrackChanged with the
 * snapshot.
 */
package app.analytics2

object AudioTrackChangedAction : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onAudioTrackChanged(snapshot)
    }
}
