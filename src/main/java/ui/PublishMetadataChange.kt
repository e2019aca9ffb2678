/*
 * Forwards the event's metadata to a listener; the event must be a MetadataEvent, or the cast
 * throws.
 */
package ui

internal class PublishMetadataChange(
    private val event: PlayerEvent
) : (PlayerEventListener)->Unit by {
    val event = event as PlayerEvent.MetadataEvent
    it.onMetadataChanged(event.metadata)
}
