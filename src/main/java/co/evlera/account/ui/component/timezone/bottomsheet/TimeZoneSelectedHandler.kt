/*
 * Selection callback that forwards the chosen time zone to the view model's selection handler
 * without checking it.
 */
package co.evlera.account.ui.component.timezone.bottomsheet

import co.evlera.account.ui.scene.main.signup.model.WATimeZone

internal class TimeZoneSelectedHandler(
    private val viewModel: WATimeZonePickerViewModel
) : (WATimeZone) -> Unit {
    override fun invoke(timeZone: WATimeZone) {
        viewModel.onTimeZoneSelected(timeZone)
    }
}
