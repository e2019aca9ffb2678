/*
 * Tells a listener the live status changed, passing the two statuses in constructor order.
 */
package ui

import com.naver.prismplayer.live.LiveStatus

internal class PublishLiveStatusChange(
    private val first: LiveStatus,
    private val second: LiveStatus
) : (PlayerEventListener)->Unit by {
    it.onLiveStatusChanged(first, second)
}
