/*
 * Suspend effect that ignores its coroutine scope and asks the view model to request data.
 */
package co.evlera.account.ui.component.timezone.bottomsheet

import kotlinx.coroutines.CoroutineScope

internal class RequestDataEffect(
    private val viewModel: WATimeZonePickerViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.requestData()
    }
}
