package app.media.data

import app.media.api.MediaService
import app.model.Album
import app.model.AlbumOrder
import app.model.MediaItem
import app.model.PagingCursorData
import app.model.Section
import age.verification.Result
import co.evlera.zenvarex.core.network.ZenvarexNetworkDataSource
import preferences.PhoningPreferencesDataSource as ZenvarexPreferencesDataSource
import co.evlera.zenvarex.core.network.dto.toDomain
import javax.inject.Inject

/**
 * Реализация [MediaService] для работы с альбомами.
 *
 * @param zenvarexNetworkDataSource сетевой источник данных альбомов.
 * @param zenvarexPreferencesDataSource источник данных настроек.
 */
class AlbumRepositoryImpl @Inject constructor(
    private val zenvarexNetworkDataSource: ZenvarexNetworkDataSource,
    private val zenvarexPreferencesDataSource: ZenvarexPreferencesDataSource,
) : MediaService {

    override suspend fun getMediaUrl(url: String): Result<String> =
        zenvarexNetworkDataSource.getMediaUrl(url)

    /**
     * Fetches one cursor page of media; order is sent as its queryValue, or as null when no order
     * is given.
     */
    override suspend fun getMediasBy(
        albumId: Long?,
        isLiked: Boolean?,
        order: AlbumOrder?,
        cursor: String?,
        limit: Int,
    ): Result<PagingCursorData<MediaItem>> =
        when (val result = zenvarexNetworkDataSource.getMediasBy(
            albumId = albumId,
            isLiked = isLiked,
            limit = limit,
            cursor = cursor,
            order = order?.queryValue,
        )) {
            is Result.Success -> {
                // A missing data list becomes an empty page rather than an error, and missing
                // cursors leave next and previous null; previous is read from the cursors' before
                // field.
                Result.Success(
                    PagingCursorData(
                        items = result.data.data?.map { it.toDomain() } ?: emptyList(),
                        next = result.data.cursors?.next,
                        previous = result.data.cursors?.before
                    )
                )
            }

            is Result.Error -> Result.Error(result.error)
        }

    /**
     * Read from the preferences source rather than the network, and returned as a bare Long with
     * no Result wrapper.
     */
    override suspend fun getMediaCount(albumId: Long): Long =
        zenvarexPreferencesDataSource.getMediaCount(albumId)

    override suspend fun getMediaById(albumId: Long): Result<Unit> =
        zenvarexNetworkDataSource.getMediaById(albumId)

    override suspend fun getAllAlbumSections(): Result<List<Section>> =
        when (val result = zenvarexNetworkDataSource.getAllAlbumSections()) {
            is Result.Success -> {
                // Each section is converted together with its albums; a section whose albums list
                // is null gets an empty list.
                Result.Success(result.data.map { section ->
                    section.toDomain(
                        section.albums?.map { it.toDomain() }.orEmpty()
                    )
                })
            }

            is Result.Error -> Result.Error(result.error)
        }

    override suspend fun getAlbumBy(albumId: Long): Result<Album> =
        when (val result = zenvarexNetworkDataSource.getAlbumBy(albumId)) {
            is Result.Success -> Result.Success(result.data.toDomain())
            is Result.Error -> Result.Error(result.error)
        }

    override suspend fun getMediaSummary(albumId: Long): Result<Unit> =
        zenvarexNetworkDataSource.getMediaSummary(albumId)
}
