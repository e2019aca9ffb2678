package co.evlera.zenvarex.core.network.dto

import java.util.Date

/** An album as the server sends it (see AlbumResponseKt for the mapping). */
data class AlbumResponse(
    val albumId: Long?,
    val sectionId: Int?,
    val title: String?,
    val thumbnailUrl: String?,
    val position: Int?,
    val status: String?,
    val publishedAt: Date?,
    val updatedAt: Date?,
)
