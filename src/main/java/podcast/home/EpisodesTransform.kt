package podcast.home

import app.model.PodcastEpisode
import feature.podcast.uimodel.EpisodeUiModel
import feature.podcast.uimodel.toEpisodeUiModel
import androidx.paging.PagingData
import androidx.paging.filter
import androidx.paging.map

/**
 * 列表数据转换器
 * 职责：过滤掉 favoriteIds 中的剧集，并将原始 Episode 模型映射为带有 UI 状态（播放位置、新剧集标识）的 EpisodeUiModel
 */
private class EpisodesTransform :
    suspend (PagingData<PodcastEpisode>, Set<Long>, Map<Long, Long>, Set<Long>) -> PagingData<EpisodeUiModel> {
    // Unified transformation function for the main episodes list
    override suspend fun invoke(
        mappedEpisodes: PagingData<PodcastEpisode>,
        playedIds: Set<Long>,
        playPositions: Map<Long, Long>,
        favoriteIds: Set<Long>,
    ): PagingData<EpisodeUiModel> {
        // Episodes whose id is in favoriteIds are dropped. For example, favoriteIds {3} with ids
        // 1, 3, 5 yields 1 and 5.
        val uiS= mappedEpisodes
            .filter { !favoriteIds.contains(it.id) }
            .map { podcast ->
                val id = podcast.id
                // A stored position wins over the episode's own play time. An id in playedIds is
                // never shown as new, whatever isNew says.
                podcast.toEpisodeUiModel().copy(
                    currentPosition = playPositions[id] ?: podcast.playTime,
                    isNewEpisode = if (id in playedIds) false else podcast.isNew
                )
            }
        return uiS
    }

}
