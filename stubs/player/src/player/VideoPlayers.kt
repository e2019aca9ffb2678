// STAND-IN for the player SDK's core: track helpers the app calls on a VideoPlayer.
package player

fun VideoPlayer.currentVideoTrackId(): String? = videoTrackId

fun VideoPlayer.maxBitrate(): Long = videoBitrateLimit

fun VideoPlayer.selectVideoTrack(trackId: String) {
    videoTrackId = trackId
}
