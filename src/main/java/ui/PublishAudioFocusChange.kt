/*
 * Tells a listener the audio focus count; the event must be an AudioFocusEvent, or the cast
 * throws.
 */
package ui

internal class PublishAudioFocusChange(
    private val event: PlayerEvent
) : (PlayerEventListener)->Unit by {
    val event = event as PlayerEvent.AudioFocusEvent
    it.onAudioFocusChange(event.count)
}
