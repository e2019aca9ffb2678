/*
 * Singleton that clears media text on a listener by passing null to onMediaTextChanged.
 */
package ui

internal object PublishMediaTextClear : (PlayerEventListener)->Unit by {
    it.onMediaTextChanged(null)
}
