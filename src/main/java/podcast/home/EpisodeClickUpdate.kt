/*
 * Records a clicked episode's play time in the view model's progress map, replacing any earlier
 * entry for that id, and marks the episode seen if it was new.
 */
package podcast.home

import feature.podcast.uimodel.EpisodeUiModel
import kotlinx.coroutines.flow.update

private class EpisodeClickUpdate(
    private val viewModel: PodcastHomeViewModel,
    private val isNew: Boolean,
    private val episode: EpisodeUiModel,
    private val playTime: Long
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        viewModel.episodeProgress.update { it + (episode.fetchEpisodeId() to playTime) }
        if (isNew) {
            viewModel.seenEpisodeIds.update { it + episode.fetchEpisodeId() }
        }
    }
}
