/*
 * Reports the stored player error to a listener through onError, unchanged.
 */
package ui

internal class PublishError(
    private val error: PlayerError
) : (PlayerEventListener)->Unit by {
    it.onError(error)
}
