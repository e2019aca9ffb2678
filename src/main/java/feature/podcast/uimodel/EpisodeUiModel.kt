package feature.podcast.uimodel

/**
 * currentPosition is filled from playTimeText and duration from durationSeconds.
 */
data class EpisodeUiModel(
    val episodeId: Long,
    val publishedAt: Long,
    val seriesName: String,
    val thumbnailUrl: String,
    val episodeName: String,
    val artists: Wm.c_2<String>,
    val duration: Long,
    val currentPosition: Long,
    val isNewEpisode: Boolean,
)
