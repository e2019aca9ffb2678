/*
 * Tells a listener the video track changed, passing the stored track.
 */
package ui

import player.quality.VideoTrack

internal class PublishVideoTrackChange(
    private val videoTrack: VideoTrack
) : (PlayerEventListener)->Unit by {
    it.onVideoTrackChanged(videoTrack)
}
