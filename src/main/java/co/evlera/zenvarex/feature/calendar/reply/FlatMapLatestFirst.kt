/*
 * Streams paged data from ReplyPagingSourceFactory into the given collector, cached in the view
 * model's scope. Each call to invoke builds a separate Pager with its own cache.
 */
package co.evlera.zenvarex.feature.calendar.reply

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

 class FlatMapLatestFirst (private val viewModel: CommentReplyViewModel) {
     suspend operator fun invoke(collector: FlowCollector<Any?>, `value`: Unit) {
        // Only pageSize is set, so Paging's defaults apply: the first load asks for 90 items (3 ×
        // 30), and the next page is fetched when the reader gets within 30 items of the loaded
        // edge.
        val pager = Pager(
            config = PagingConfig(pageSize = 30),
            pagingSourceFactory = ReplyPagingSourceFactory(viewModel)
        ).flow.cachedIn(viewModel.viewModelScope)
        // Forwards each PagingData snapshot and suspends until the collecting coroutine is
        // cancelled, because the cached flow does not complete on its own.
        collector.emitAll(pager)
    }
}
