package co.evlera.zenvarex.core.network.dto

import java.util.Date

/** A media of an album as the server sends it (see MediaResponse.kt for the mapping). */
data class MediaResponse(
    val mediaId: Long?,
    val albumId: Long?,
    val ownerId: String?,
    val mediaType: String?,
    val mediaUrl: String?,
    val thumbnailUrl: String?,
    val status: String?,
    val liked: Boolean?,
    val mediaMetadata: MediaMetadata?,
    val playtime: Long?,
    val publishedAt: Date?,
)
