/*
 * Carries a completion flag and a MediaStreamSource, both forwarded unchanged with the snapshot to
 * onDataLoadCompleted.
 */
package app.analytics2

import app.media.MediaStreamSource

class DataLoadCompletedAction(
    private val completed: Boolean,
    private val source: MediaStreamSource
) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onDataLoadCompleted(snapshot, completed, source)
    }
}
