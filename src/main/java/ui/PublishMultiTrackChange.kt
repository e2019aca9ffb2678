/*
 * Passes the stored multi-track value to a listener's onMultiTrackChanged.
 */
package ui

import app.media.MultiTrack

internal class PublishMultiTrackChange(
    private val multiTrack: MultiTrack
) : (PlayerEventListener)->Unit by {
    it.onMultiTrackChanged(multiTrack)
}
