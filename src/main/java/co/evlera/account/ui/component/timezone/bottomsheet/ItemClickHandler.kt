/*
 * Captures one time zone so a no-argument click call hands it to the selection callback.
 */
package co.evlera.account.ui.component.timezone.bottomsheet

import co.evlera.account.ui.scene.main.signup.model.WATimeZone

internal class ItemClickHandler(
    private val onSelect: (WATimeZone) -> Unit,
    private val timeZone: WATimeZone
) : () -> Unit {
    override fun invoke() {
        onSelect(timeZone)
    }
}
