/*
 * Delivers the wrapped ad payload to a listener; the event must be an AdEvent, or the cast throws
 * ClassCastException when invoked.
 */
package ui

internal class PublishAdEvent(
    private val event: PlayerEvent
) : (PlayerEventListener)->Unit by {
    val event = event as PlayerEvent.AdEvent
    it.onAdEvent(event.adEvent)
}
