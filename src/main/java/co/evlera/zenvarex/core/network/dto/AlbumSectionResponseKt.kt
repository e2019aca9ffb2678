/*
 * Builds a domain section from the nested album section plus albums the caller has already mapped.
 * A missing section id throws IllegalArgumentException.
 */
@file:JvmName("AlbumSectionResponseKt")

package co.evlera.zenvarex.core.network.dto

import app.model.Album
import app.model.Section

fun AlbumSectionResponse.toDomain(albums: List<Album>): Section {
    return Section(
        sectionId = requireNotNull(albumSection?.sectionId).toInt(),
        title = albumSection?.title ?: "",
        position = albumSection?.position ?: 0,
        albums = albums,
    )
}
