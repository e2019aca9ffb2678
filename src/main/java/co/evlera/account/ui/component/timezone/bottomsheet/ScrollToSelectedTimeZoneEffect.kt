/*
 * Suspend effect that scrolls the lazy list to the chosen zone, centring it with sizes read from
 * the list's current layout.
 */
package co.evlera.account.ui.component.timezone.bottomsheet

import androidx.compose.foundation.lazy.LazyListState

import co.evlera.account.ui.scene.main.signup.model.WATimeZone

import kotlinx.coroutines.CoroutineScope

// Scrolls the list so that the selected time zone sits in the middle of the viewport.
internal class ScrollToSelectedTimeZoneEffect(
    private val timeZone: WATimeZone?,
    private val uiState: WATimeZonePickerUiState,
    private val listState: LazyListState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Returns early unless a zone is given, the state is Success with a non-empty list, and
        // the zone is found in it.
        if (timeZone == null) return

        val state = uiState as? WATimeZonePickerUiState.Success ?: return
        val timeZoneList = state.timeZoneList
        if (timeZoneList.isEmpty()) return

        val index = timeZoneList.indexOf(timeZone)
        if (index == -1) return

        val containerHeight = listState.layoutInfo.viewportSize.height
        val itemHeight = listState.layoutInfo.visibleItemsInfo.firstOrNull()?.size ?: 0
        val top = (containerHeight / 2) - (itemHeight / 2)
        // Example: a 600 viewport and 50 row give top 275 and offset -275; the clamp makes a row
        // taller than the viewport scroll with offset 0.
        val scrollOffset = -top.coerceAtLeast(0)

        listState.scrollToItem(index, scrollOffset)
    }
}
