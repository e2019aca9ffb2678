/*
 * Carries one episode's display fields. Every field has a default, so a placeholder can be built
 * with no arguments. The fetch methods and keySuffix only read fields and compute nothing.
 */
package feature.podcast.uimodel

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Numbers default to 0, strings to empty and artists to an empty persistent list.
 */
data class EpisodeUiModel(
    val episodeId: Long = 0,
    val publishedAt: Long = 0,
    val seriesName: String = "",
    val thumbnailUrl: String = "",
    val episodeName: String = "",
    val artists: ImmutableList<String> = persistentListOf(),
    val duration: Long = 0,
    val currentPosition: Long = 0,
    val isNewEpisode: Boolean = false,
) {
    /**
     * Each fetch method returns its field unchanged, e.g. fetchDuration returns duration.
     */
    fun fetchEpisodeId(): Long = episodeId
    fun fetchPublishedAt(): Long = publishedAt
    fun fetchSeriesName(): String = seriesName
    fun fetchThumbnailUrl(): String = thumbnailUrl
    fun fetchEpisodeName(): String = episodeName
    fun fetchArtists(): ImmutableList<String> = artists
    fun fetchDuration(): Long = duration
    /**
     * currentPosition and duration are kept apart. Nothing here checks that the position stays
     * within the duration.
     */
    fun fetchCurrentPosition(): Long = currentPosition
    fun fetchIsNew(): Boolean = isNewEpisode

    /** The second part of a list item's key, after the id. */
    fun keySuffix(): Long = publishedAt
}
