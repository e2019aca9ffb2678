/*
 * Converts each series paging data it receives into series UI models with SeriesMapper and emits
 * the result to the downstream collector.
 */
package podcast.home

import app.model.PodcastSeries
import feature.podcast.uimodel.SeriesUiModel
import androidx.paging.PagingData
import androidx.paging.map
import kotlinx.coroutines.flow.FlowCollector

private class MappedCollector(
    private val downstream: FlowCollector<PagingData<SeriesUiModel>>
) : FlowCollector<PagingData<PodcastSeries>> {
    override suspend fun emit(value: PagingData<PodcastSeries>) {
        // emit state
        val mapped = value.map(SeriesMapper())
        downstream.emit(mapped)
    }

}
