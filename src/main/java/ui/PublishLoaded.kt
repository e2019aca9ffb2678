/*
 * Stateless singleton that calls onLoaded on each listener it is applied to.
 */
package ui

internal object PublishLoaded : (PlayerEventListener)->Unit by {
    it.onLoaded()
}
