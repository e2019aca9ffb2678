/*
 * Tells a listener the audio track changed, passing the stored track, which may be null.
 */
package ui

import player.quality.AudioTrack

internal class PublishAudioTrackChange(
    private val audioTrack: AudioTrack?
) : (PlayerEventListener)->Unit by {
    it.onAudioTrackChanged(audioTrack)
}
