// STAND-IN for the player SDK's core: the events a VideoPlayer reports (see player.VideoPlayer).
package player

import app.media.MediaText
import com.naver.prismplayer.live.LiveStatus
import player.quality.VideoTrack

interface PlayerEventListener {
    fun onStateChanged(state: VideoPlayer.State) {}
    fun onError(error: Throwable) {}
    fun onProgress(position: Long, duration: Long, bufferedPosition: Long) {}
    fun onCueText(text: String) {}
    fun onMediaTextChanged(mediaText: MediaText?) {}
    fun onLiveLatencyChanged(liveLatencyMode: LiveLatencyMode, hint: String) {}
    fun onLiveStatusChanged(status: LiveStatus, newStatus: LiveStatus?) {}
    fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {}
    fun onVideoTrackChanged(videoTrack: VideoTrack) {}
}
