/*
 * Maps a podcast episode into EpisodeUiModel. Each tag's alias name becomes an artist, and the
 * saved play time becomes currentPosition.
 */
package feature.podcast.uimodel

import app.model.PodcastEpisode
import kotlinx.collections.immutable.toImmutableList

internal fun PodcastEpisode.toEpisodeUiModel() = EpisodeUiModel(
    episodeId = id,
    publishedAt = publishedAt.time,
    seriesName = seriesName,
    thumbnailUrl = photoUrl,
    episodeName = name,
    artists = tags.map { it.aliasNameValue }.toImmutableList(),
    duration = duration,
    currentPosition = playTime,
    isNewEpisode = isNew,
)
