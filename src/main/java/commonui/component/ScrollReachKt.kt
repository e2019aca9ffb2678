/*
 * Watches a lazy grid, pager or lazy list and calls a loader callback when scrolling comes within
 * a buffer of an edge. Each helper wraps its edge test in remember plus derivedStateOf, so readers
 * see a change only when the boolean flips. A LaunchedEffect keyed on that boolean calls the
 * callback each time it turns true. The pager and list variants also key on pageCount or a caller
 * key, so a change there re-runs the check while still at the edge.
 */
package commonui.component

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember

@Composable
fun LazyGridState.OnTopReached(
    buffer: Int = 9,
    onLoadNext: () -> Unit
) {
    require(buffer >= 0) { "buffer cannot be negative, but was $buffer" }
    val isTopReached by remember {
        // With buffer 9, first visible index 8 gives true, and onLoadNext runs once.
        derivedStateOf { firstVisibleItemIndex < buffer }
    }
    LaunchedEffect(isTopReached) { if (isTopReached) onLoadNext() }
}

@Composable
fun LazyGridState.OnBottomReached(
    buffer: Int = 9,
    onLoadPrevious: () -> Unit
) {
    require(buffer >= 0) { "buffer cannot be negative, but was $buffer" }
    val isBottomReached by remember {
        derivedStateOf {
            // With no visible items yet, the result is false, so nothing fires before the first
            // layout.
            val lastIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: return@derivedStateOf false
            // With 50 items and buffer 9, this becomes true once the last visible index reaches
            // 40.
            lastIndex >= layoutInfo.totalItemsCount - 1 - buffer
        }
    }
    LaunchedEffect(isBottomReached) { if (isBottomReached) onLoadPrevious() }
}

@Composable
fun PagerState.OnLeftReached(
    buffer: Int = 3,
    onLoadNext: () -> Unit
) {
    require(buffer >= 0) { "buffer cannot be negative, but was $buffer" }
    val isLeftReached by remember {
        derivedStateOf { currentPage < buffer }
    }
    // Keying on pageCount means that after pages are added within the buffer, onLoadNext runs
    // again.
    LaunchedEffect(isLeftReached, pageCount) { if (isLeftReached) onLoadNext() }
}

@Composable
fun PagerState.OnRightReached(
    buffer: Int = 3,
    onLoadPrevious: () -> Unit
) {
    require(buffer >= 0) { "buffer cannot be negative, but was $buffer" }
    val isRightReached by remember {
        // Uses strict greater-than: with 10 pages and buffer 3, only pages 8 and 9 count.
        derivedStateOf { currentPage > pageCount - buffer }
    }
    LaunchedEffect(isRightReached, pageCount) { if (isRightReached) onLoadPrevious() }
}

@Composable
fun LazyListState.OnBottomReached(
    key: Any?,
    buffer: Int = 3,
    onLoadMore: () -> Unit
) {
    require(buffer >= 0) { "buffer cannot be negative, but was $buffer" }
    val isBottomReached by remember {
        derivedStateOf {
            val lastIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: return@derivedStateOf false
            lastIndex >= layoutInfo.totalItemsCount - 1 - buffer
        }
    }
    LaunchedEffect(isBottomReached, key) { if (isBottomReached) onLoadMore() }
}

@Composable
fun LazyListState.OnPreviousReached(
    key: Any?,
    buffer: Int = 1,
    minItems: Int = 3,
    onLoadPrevious: () -> Unit
) {
    require(buffer >= 0) { "buffer cannot be negative, but was $buffer" }
    val isPreviousReached by remember {
        derivedStateOf { firstVisibleItemIndex < buffer }
    }
    LaunchedEffect(isPreviousReached, key) {
        // The item count is read only when the effect restarts, so with minItems 3 a two-item list
        // never loads.
        if (isPreviousReached && this@OnPreviousReached.layoutInfo.totalItemsCount >= minItems) {
            onLoadPrevious()
        }
    }
}
