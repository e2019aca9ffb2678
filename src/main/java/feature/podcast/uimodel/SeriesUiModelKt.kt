/*
 * Maps a podcast series into SeriesUiModel. A missing publish time becomes 0 here, unlike media
 * items, which use Long.MIN_VALUE.
 */
package feature.podcast.uimodel

import app.model.PodcastSeries

internal fun PodcastSeries.toSeriesUiModel() = SeriesUiModel(
    id = id,
    name = nameValue,
    description = description,
    thumbnailUrl = thumbnailUrl,
    photoUrl = photoUrl,
    episodeCount = episodeCount,
    publishedAt = publishAtValue?.time ?: 0,
    isNew = isNewValue,
    latestEpisodeId = latestEpisodeId,
)
