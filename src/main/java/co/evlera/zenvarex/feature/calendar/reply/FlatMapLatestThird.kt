/*
 * Does the same as the two sibling classes, but its pages come from FanCommentSourceFactory. The
 * collector receives a cached stream of PagingData whose pages load 30 at a time.
 */
package co.evlera.zenvarex.feature.calendar.reply

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

 class FlatMapLatestThird (private val viewModel: CommentReplyViewModel) {
     suspend operator fun invoke(collector: FlowCollector<Any?>, `value`: Unit) {
        // The factory gets the view model itself, so any paging source it creates can read that
        // view model's state. When the data is invalidated, Paging calls the factory again for a
        // fresh source.
        val pager = Pager(
            config = PagingConfig(pageSize = 30),
            pagingSourceFactory = FanCommentSourceFactory(viewModel)
        ).flow.cachedIn(viewModel.viewModelScope)
        // Emission continues until the caller's coroutine is cancelled.
        collector.emitAll(pager)
    }
}
