/*
 * Stateless singleton that tells a listener the first frame was rendered.
 */
package ui

internal object PublishFirstFrame : (PlayerEventListener)->Unit by {
    it.onRenderedFirstFrame()
}
