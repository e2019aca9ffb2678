/*
 * Serves album media in two ways: as a single cursor page fetched from the media service, and as a
 * paging flow whose source calls back into this same use case for each page. Both routes end at
 * getMediasBy, so Params carries every filter that call accepts.
 */
package app.album.usecase

import age.verification.Result
import album.paging.AlbumPagingSource
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import app.media.api.MediaService
import app.model.AlbumOrder
import app.model.MediaItem
import app.model.PagingCursorData
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GetAlbumPageUseCase @Inject constructor(
    private val albumRepository: MediaService,
) : SuspendUseCase<GetAlbumPageUseCase.Params, Result<PagingCursorData<MediaItem>>>() {

    override suspend fun build(arg:Params) = invoke(arg)

    data class Params(
        val order: AlbumOrder? = null,
        val albumId: Long? = null,
        val isLiked: Boolean? = null,
        val cursor: String? = null,
        val limit: Int = 0,
    )

    override suspend operator fun invoke(params: Params) =albumRepository.getMediasBy(
        order = params.order,
        albumId = params.albumId,
        isLiked = params.isLiked,
        cursor = params.cursor,
        limit = params.limit
    )

    /** The pages of an album's media, or with no album the liked media, newest first unless [isOrderAsc]. */
    operator fun invoke(albumId: Long? = null, isOrderAsc: Boolean = false): Flow<PagingData<MediaItem>> =
        Pager(PagingConfig(pageSize = PAGE_SIZE)) {
            // The source gets this use case as its loader. With an album id, hasMore starts as
            // null; without one, it starts as true. Load errors go to an empty handler.
            AlbumPagingSource(
                order = if (isOrderAsc) AlbumOrder.ASC else AlbumOrder.DESC,
                getMediasUseCase = this,
                lastMediaId = albumId,
                hasMore = true.takeIf { albumId == null },
                pageSize = PAGE_SIZE,
                handleError = {},
            )
        }.flow

    private companion object {
        /**
         * PagingConfig and the source both use this value, so they agree on page size.
         */
        const val PAGE_SIZE = 20
    }
}
