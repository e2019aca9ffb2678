/*
 * Scans a paging snapshot in order and reports the liveId of the first live call, or calls
 * onNotFound if there is none; each find calls exactly one of the two callbacks.
 */
package calllist

import androidx.paging.ItemSnapshotList
import app.model.Call as CallItem

class FirstLiveCallFinder(
    private val onFound: (Long) -> Unit,
    private val onNotFound: () -> Unit,
) {
    fun find(snapshot: ItemSnapshotList<CallItem>) {
        // Null placeholders for unloaded items count as not live.
        val liveCall = snapshot.firstOrNull { it?.isLive == true }
        if (liveCall != null) {
            onFound(liveCall.liveId)
        } else {
            onNotFound()
        }
    }
}
