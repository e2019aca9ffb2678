package model

import app.model.MediaStatus
import kotlinx.collections.immutable.ImmutableList

/** A section of the album home as shown: its title and album tiles. */
data class AlbumSection(
    val title: String,
    val albums: ImmutableList<AlbumEntity>,
)

/** An album tile; [isPrivate] marks an album updated since the user last watched it (the "new" dot). */
data class AlbumEntity(
    val id: Long,
    val title: String,
    val thumbnailUrl: String,
    val isPrivate: Boolean,
    val status: MediaStatus,
)
