/*
 * Reports speed as a whole percentage, truncated toward zero: 1.5 gives 150 and 0.333 gives 33.
 */
package ui

internal class PublishPlaybackSpeedChange(
    private val speed: Float
) : (PlayerEventListener)->Unit by {
    it.onPlaybackSpeedChanged((speed * 100F).toInt())
}
