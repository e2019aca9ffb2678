/*
 * Forwards each focus result unchanged to the lambda given at construction.
 */
package ui

class PlayerFocusObserver(
    private val observer: (PlayerFocus, hasFocus: Boolean, player: Player2) -> Unit
) : PlayerFocus.Callback2 {
    override fun onResult(playerFocus: PlayerFocus, hasFocus: Boolean, player: Player2) {
        observer(playerFocus, hasFocus, player)
    }
}
