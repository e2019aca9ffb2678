/*
 * Forwards width, height, rotation and pixel ratio to a listener; the event must be a
 * VideoSizeEvent, or the cast throws.
 */
package ui

internal class PublishVideoSizeChange(
    private val event: PlayerEvent
) : (PlayerEventListener)->Unit by {
    val event = event as PlayerEvent.VideoSizeEvent
    it.onVideoSizeChanged(event.width, event.height, event.rotation, event.pixelRatio)
}
