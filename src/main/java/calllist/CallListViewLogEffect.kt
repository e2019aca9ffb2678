/*
 * Logs a call view event tagged with the call's liveId as text each time run is called.
 */
package calllist

import app.analytics.EventLogger as AnalyticsTracker
import app.analytics.logCallEvent
import app.model.Call as CallItem

internal class CallListViewLogEffect(
    private val tracker: AnalyticsTracker,
    private val call: CallItem,
) {
    fun run() {
        tracker.logCallEvent("view", call.liveId.toString())
    }
}
