/*
 * Describes one podcast series from a network response, and every field is nullable.
 */
package co.evlera.zenvarex.core.network.dto

import java.util.Date

/**
 * latestEpisodeId is a bare id, not a nested PodcastEpisodeResponse.
 */
data class PodcastSeriesResponse(
    val id: Long?,
    val name: String?,
    val description: String?,
    val thumbnailUrl: String?,
    val photoUrl: String?,
    val publicEpisodeCount: Int?,
    val status: String?,
    val publishedAt: Date?,
    val new: Boolean?,
    val latestEpisodeId: Long?
)
