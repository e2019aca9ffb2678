package podcast.usecases

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.map
import app.model.AlbumOrder
import app.zenvarex.podcast.SeriesHomePagingSource
import feature.podcast.uimodel.EpisodeUiModel
import feature.podcast.uimodel.toEpisodeUiModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The pages of a series' episodes, newest first when [isOrderDesc]; a failed page shows as the list's error state. */
class GetPodcastEpisodeBySeriesUseCase @Inject constructor(private val getPodcastEpisodeBySeries: CallItem) {
    operator fun invoke(seriesId: Long, isOrderDesc: Boolean): Flow<PagingData<EpisodeUiModel>> =
        Pager(PagingConfig(pageSize = SeriesHomePagingSource.PAGE_SIZE)) {
            SeriesHomePagingSource(seriesId, if (isOrderDesc) AlbumOrder.DESC else AlbumOrder.ASC, getPodcastEpisodeBySeries) {}
        }.flow.map { page -> page.map { it.toEpisodeUiModel() } }
}
