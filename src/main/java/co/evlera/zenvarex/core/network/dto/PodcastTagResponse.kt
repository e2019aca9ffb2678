/*
 * Holds one podcast tag, as nested in PodcastEpisodeResponse.tags; all fields, position included,
 * are nullable.
 */
package co.evlera.zenvarex.core.network.dto

import java.util.Date

data class PodcastTagResponse(
    val id: Long?,
    val name: String?,
    val aliasName: String?,
    val photoUrl: String?,
    val publishedAt: Date?,
    val position: Int?,
    val createdAt: Date?
)
