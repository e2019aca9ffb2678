/*
 * Maps the stored video track to a video quality with TrackQualityMapper on every call, then
 * reports that quality to the listener.
 */
package ui

import player.quality.TrackQualityMapper
import player.quality.VideoTrack

internal class PublishVideoQualityChange(
    private val videoTrack: VideoTrack
) : (PlayerEventListener)->Unit by {
    it.onVideoQualityChanged(TrackQualityMapper.toVideoQuality(videoTrack))
}
