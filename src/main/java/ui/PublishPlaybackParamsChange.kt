/*
 * Passes both playback params, either possibly null, to a listener in constructor order.
 */
package ui

internal class PublishPlaybackParamsChange(
    private val first: PlaybackParams?,
    private val second: PlaybackParams?
) : (PlayerEventListener)->Unit by {
    it.onPlaybackParamsChanged(first, second)
}
