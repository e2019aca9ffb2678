package feature.podcast.uimodel

import app.model.PodcastEpisode
import Wm.j0

/**
 * publishedAtText is read with no null fallback. Artists are each tag's aliasNameValue.
 */
internal fun PodcastEpisode.toEpisodeUiModel() = EpisodeUiModel(
    episodeId = idNumber,
    publishedAt = publishedAtText.time,
    seriesName = seriesName,
    thumbnailUrl = photoUrlText,
    episodeName = nameText,
    artists = tags.map { it.aliasNameValue }.j0(),
    duration = durationSeconds,
    currentPosition = playTimeText,
    isNewEpisode = isNew,
)
