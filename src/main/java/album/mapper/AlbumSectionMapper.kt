/*
 * Turns a domain section into the album screen's model, copying each album's fields into an
 * immutable list.
 */
package album.mapper

import app.model.Section
import kotlinx.collections.immutable.toImmutableList
import model.AlbumEntity
import model.AlbumSection

fun Section.toUiModel(): AlbumSection = AlbumSection(
    title = title,
    albums = albums.map { AlbumEntity(it.albumId, it.title, it.thumbnailUrl, it.selected, it.publishStatus) }.toImmutableList(),
)
