/*
 * Tells a listener the timeline, read from the player each time this runs, not when it is
 * constructed.
 */
package ui

internal class PublishTimelineChange(
    private val prismPlayer: PrismPlayerImpl
) : (PlayerEventListener)->Unit by {
    it.onTimelineChanged(prismPlayer.timeline)
}
