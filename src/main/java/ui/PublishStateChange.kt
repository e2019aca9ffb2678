/*
 * Tells a listener the player moved to the stored state.
 */
package ui

internal class PublishStateChange(
    private val state: Player2.PlayerState
) : (PlayerEventListener)->Unit by {
    it.onStateChanged(state)
}
