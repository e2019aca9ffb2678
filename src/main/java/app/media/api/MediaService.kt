package app.media.api

import age.verification.Result
import app.model.Album
import app.model.AlbumOrder
import app.model.MediaItem
import app.model.PagingCursorData
import app.model.Section

/** The album repository: sections, albums, their media pages, likes and watched times. */
interface MediaService {
    suspend fun getMediaUrl(url: String): Result<String>

    suspend fun getMediasBy(
        albumId: Long? = null,
        isLiked: Boolean? = null,
        order: AlbumOrder? = null,
        cursor: String? = null,
        limit: Int,
    ): Result<PagingCursorData<MediaItem>>

    /** The time the album was last watched (epoch ms), 0 when never. */
    suspend fun getMediaCount(albumId: Long): Long

    /** Takes the like off a media. */
    suspend fun getMediaById(albumId: Long): Result<Unit>

    suspend fun getAllAlbumSections(): Result<List<Section>>

    suspend fun getAlbumBy(albumId: Long): Result<Album>

    /** Likes a media. */
    suspend fun getMediaSummary(albumId: Long): Result<Unit>
}
