/*
 * Reports the seek result value and whether the user started it; the event must be a
 * SeekFinishEvent.
 */
package ui

internal class PublishSeekFinish(
    private val event: PlayerEvent,
    private val fromUser: Boolean
) : (PlayerEventListener)->Unit by {
    val event = event as PlayerEvent.SeekFinishEvent
    it.onSeekFinished(event.value, fromUser)
}
