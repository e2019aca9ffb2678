/*
 * Reports seek start and end plus the user flag; the event must be a SeekStartEvent, or the cast
 * throws.
 */
package ui

internal class PublishSeekStart(
    private val event: PlayerEvent,
    private val fromUser: Boolean
) : (PlayerEventListener)->Unit by {
    val event = event as PlayerEvent.SeekStartEvent
    it.onSeekStarted(event.start, event.end, fromUser)
}
