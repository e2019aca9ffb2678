/*
 * Suspending block that jumps the list, without animation, to the first item at zero offset.
 */
package app.chat.room

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

internal class ScrollToTopLambda(private val listState: LazyListState) :
    suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        listState.scrollToItem(0, 0)
    }
}
