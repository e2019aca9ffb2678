/*
 * Does the same as FlatMapLatestFirst, but its pages come from ChildReplyPagingSourceFactory. Each
 * call to invoke gives the collector a new, separately cached pager flow tied to the view model's
 * lifetime.
 */
package co.evlera.zenvarex.feature.calendar.reply

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

 class FlatMapLatestSecond (private val viewModel: CommentReplyViewModel) {
     suspend operator fun invoke(collector: FlowCollector<Any?>, `value`: Unit) {
        // cachedIn keeps the loaded pages in viewModelScope, so a new collector of this flow is
        // served the cached snapshot instead of reloading. The cache lives until that scope is
        // cancelled.
        val pager = Pager(
            config = PagingConfig(pageSize = 30),
            pagingSourceFactory = ChildReplyPagingSourceFactory(viewModel)
        ).flow.cachedIn(viewModel.viewModelScope)
        // Never returns normally; the caller stops it only by cancelling the collection.
        collector.emitAll(pager)
    }
}
