/*
 * Sends latency mode and hint to a listener; the event must be a LiveLatencyEvent, or the cast
 * throws.
 */
package ui

internal class PublishLiveLatencyChange(
    private val event: PlayerEvent
) : (PlayerEventListener)->Unit by {
    val event = event as PlayerEvent.LiveLatencyEvent
    it.onLiveLatencyChanged(event.latencyMode, event.hint)
}
