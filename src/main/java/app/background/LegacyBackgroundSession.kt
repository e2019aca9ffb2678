/*
 * Saves the attached player's video track resolution, then switches the player to its first listed
 * track once it is loaded. On detach, the track matching the saved resolution is put back before
 * the parent's detach logic runs.
 */
package app.background

import app.playback.PlaybackService
import ui.Player2
import ui.VideoTrackUtils

@Deprecated(message = "만료. BackgroundSession 사용")
abstract class LegacyBackgroundSession(
    service: PlaybackService,
    sessionId: Int,
    sessionLimit: Int
) : BackgroundSession(service, sessionId, sessionLimit) {
    /**
     * Cleared once it has been restored, so a later detach does not apply it again.
     */
    var pendingNotificationId: Int? = null

    override fun onPlayerAttached(player: Player2) {
        super.onPlayerAttached(player)
        pendingNotificationId = player.videoTrack?.resolution

        // In these states the track list can be switched right away; otherwise onStateChanged does
        // it when LOADED arrives.
        if (player.state in setOf(
                Player2.PlayerState.LOADED,
                Player2.PlayerState.INITIAL_BUFFERING,
                Player2.PlayerState.PAUSED,
                Player2.PlayerState.PLAYING,
                Player2.PlayerState.BUFFERING,
                Player2.PlayerState.STOPPED
            )) {
            updateNotification()
        }
    }

    override fun onPlayerDetached(player: Player2) {
        pendingNotificationId?.let {
            pendingNotificationId = null
            player.videoTrack = VideoTrackUtils.findTrack(
                player.videoTracks, it
            )
        }
        super.onPlayerDetached(player)
    }

    fun updateNotification() {
        player?.let {
            it.videoTracks.firstOrNull()?.let { track ->
                it.videoTrack = track
                return
            }
        }
    }

    override fun onStateChanged(state: Player2.PlayerState) {
        super.onStateChanged(state)
        if (state == Player2.PlayerState.LOADED) {
            updateNotification()
        }
    }
}
