/*
 * Stateless singleton that tells a listener playback has started.
 */
package ui

internal object PublishPlayStart : (PlayerEventListener)->Unit by {
    it.onPlayStarted()
}
