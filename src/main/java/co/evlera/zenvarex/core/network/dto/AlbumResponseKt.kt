/*
 * Converts an album response to the domain album. A null albumId throws IllegalArgumentException,
 * and missing title, thumbnail, section or position become empty or zero.
 */
@file:JvmName("AlbumResponseKt")

package co.evlera.zenvarex.core.network.dto

import app.model.Album
import app.model.MediaStatus

fun AlbumResponse.toDomain(): Album {
    return Album(
        albumId = requireNotNull(albumId).toLong(),
        sectionId = sectionId ?: 0,
        title = title ?: "",
        thumbnailUrl = thumbnailUrl ?: "",
        position = position ?: 0,
        publishStatus = MediaStatus.fromValue(status),
        publishedAt = publishedAt,
        updatedAt = updatedAt,
    )
}
