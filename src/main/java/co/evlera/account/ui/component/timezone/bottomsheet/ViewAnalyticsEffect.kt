/*
 * Suspend effect that, only while the sheet is shown, logs a view event with the initial zone id
 * (null if none) and clears the search query.
 */
package co.evlera.account.ui.component.timezone.bottomsheet

import kotlinx.coroutines.CoroutineScope

internal class ViewAnalyticsEffect(
    private val state: WATimeZonePickerBottomSheetState,
    private val action: SelectResidenceCountryAnalyticsAction,
    private val viewModel: WATimeZonePickerViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!state.show) return
        action.onView(state.initialTimeZone?.zoneId)
        viewModel.clearSearchQuery()
    }
}
