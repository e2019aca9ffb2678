/*
 * Suspend effect that reads the sheet state's initial time zone when it runs and hands it to the
 * view model.
 */
package co.evlera.account.ui.component.timezone.bottomsheet

import kotlinx.coroutines.CoroutineScope

internal class SetInitialTimeZoneEffect(
    private val viewModel: WATimeZonePickerViewModel,
    private val state: WATimeZonePickerBottomSheetState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.setInitialTimeZone(state.initialTimeZone)
    }
}
