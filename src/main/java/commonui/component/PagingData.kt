package commonui.component

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

/**
 * Checks if the PagingItems are empty and the append load state has reached the end of pagination.
 */
fun <T : Any> LazyPagingItems<T>.isEmptyAndRefreshing(): Boolean = loadState.append.endOfPaginationReached && this.itemCount == 0

/**
 * Checks if all load states (refresh, prepend, append) are idle (NotLoading).
 */
fun <T : Any> LazyPagingItems<T>.isAllLoadStatesIdle(): Boolean =
    this.loadState.refresh is LoadState.NotLoading &&
        this.loadState.append is LoadState.NotLoading &&
        this.loadState.prepend is LoadState.NotLoading

/**
 * Checks if there's an error in the refresh state.
 */
fun <T : Any> LazyPagingItems<T>.hasRefreshError(): Boolean = this.loadState.refresh is LoadState.Error

/**
 * Creates and remembers a [LazyListState] for Paging data.
 * Uses [rememberLazyListState] once any of the [pagingItems] has items, otherwise a plain remembered state.
 */
@Composable
fun <T : Any> rememberScrollPositionLazyListState(pagingItems: Array<LazyPagingItems<T>>): LazyListState {
    // While every source is empty, a fresh state at index 0 is used. The saved scroll position is
    // applied only once items exist to scroll to.
    val isAnyItemsLoaded = pagingItems.any { it.itemCount != 0 }
    return if (isAnyItemsLoaded) {
        rememberLazyListState()
    } else {
        remember { LazyListState(0, 0) }
    }
}

/**
 * Safely retrieves an item at the specified [index] from the [LazyPagingItems].
 * Returns null if the index is not below the item count.
 */
fun <T : Any> LazyPagingItems<T>.peekItemOrNull(index: Int): T? =
    if (index < this.itemCount) {
        // peek reads the loaded item without triggering loading of further pages.
        this.peek(index)
    } else {
        // Covers any index at or beyond the current item count.
        null
    }
