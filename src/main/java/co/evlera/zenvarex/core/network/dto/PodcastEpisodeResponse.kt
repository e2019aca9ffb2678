/*
 * Holds one podcast episode as read from a network response, with its tags nested as
 * PodcastTagResponse values; every field is nullable, so callers must handle each one being
 * absent.
 */
package co.evlera.zenvarex.core.network.dto

import java.util.Date

data class PodcastEpisodeResponse(
    val id: Long?,
    val seriesId: Long?,
    val seriesName: String?,
    val name: String?,
    val photoUrl: String?,
    val infraVideoId: String?,
    val duration: Long?,
    val status: String?,
    val tags: List<PodcastTagResponse>?,
    val liked: Boolean?,
    val publishedAt: Date?,
    val createdAt: Date?,
    val playtime: Long?,
    val new: Boolean?
)
