/*
 * Passes the event's index to a listener as the audio session id; the event must be an
 * AudioSessionIdEvent.
 */
package ui

internal class PublishAudioSessionId(
    private val event: PlayerEvent
) : (PlayerEventListener)->Unit by {
    val event = event as PlayerEvent.AudioSessionIdEvent
    it.onAudioSessionId(event.index)
}
