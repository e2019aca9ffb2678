/*
 * No-argument callback forwarding each call to the view model's data request.
 */
package co.evlera.account.ui.component.timezone.bottomsheet

internal class RequestDataHandler(
    private val viewModel: WATimeZonePickerViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.requestData()
    }
}
