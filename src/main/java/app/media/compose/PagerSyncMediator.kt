/*
 * Keeps a lazy grid scrolled so the item for the pager's current page is on screen, collecting
 * page changes in a coroutine.
 */
package app.media.compose

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow

@Composable
fun PagerState.SyncLazyGridScroll(
    lazyGridState: LazyGridState,
    withAnimation: Boolean = false
) {
    // Keyed on the grid state, so passing a new grid state restarts collection; the page number is
    // used directly as the grid item index.
    LaunchedEffect(key1 = lazyGridState) {
        snapshotFlow { currentPage }.collect { it ->
            val layoutInfo = lazyGridState.layoutInfo
            // Skip scrolling when the page's item is already visible
            if (layoutInfo.visibleItemsInfo.any { item -> item.index == it }) return@collect
            if (withAnimation) {
                lazyGridState.animateScrollToItem(it)
            } else {
                lazyGridState.scrollToItem(it)
            }
        }
    }
}
