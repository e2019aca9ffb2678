/*
 * Forwards the event's dimension to a listener; the event must be a DimensionEvent, or the cast
 * throws.
 */
package ui

internal class PublishDimensionChange(
    private val event: PlayerEvent
) : (PlayerEventListener)->Unit by {
    val event = event as PlayerEvent.DimensionEvent
    it.onDimensionChanged(event.dimension)
}
