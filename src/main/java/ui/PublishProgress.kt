/*
 * Sends position, buffered position and duration to a listener in that order, unconverted.
 */
package ui

internal class PublishProgress(
    private val position: Long,
    private val bufferedPosition: Long,
    private val duration: Long
) : (PlayerEventListener)->Unit by {
    it.onProgress(position, bufferedPosition, duration)
}
