/*
 * Loads album media one page at a time for Paging: each load passes the requested String cursor
 * and the fixed query settings to GetAlbumPageUseCase, then turns the use case's Result into
 * either a Page or an Error.
 */
package album.paging

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.model.AlbumOrder
import app.model.MediaItem
import app.album.usecase.GetAlbumPageUseCase
import age.verification.Result

class AlbumPagingSource(
    private val order: AlbumOrder,
    private val getMediasUseCase: GetAlbumPageUseCase,
    private val lastMediaId: Long? = null,
    private val hasMore: Boolean? = null,
    private val pageSize: Int = DEFAULT_PAGE_SIZE,
    private val handleError: (Throwable) -> Unit,
) : PagingSource<String, MediaItem>() {

    override suspend fun load(params: LoadParams<String>): LoadResult<String, MediaItem> {
        val result = getMediasUseCase.execute(
            GetAlbumPageUseCase.Params(
                order = order,
                albumId = lastMediaId,
                isLiked = hasMore,
                cursor = params.key,
                limit = pageSize,
            )
        )

        return when (result) {
            is Result.Success -> {
                val next = result.data
                LoadResult.Page(
                    data = next.getItems(),
                    prevKey = next.getPrevious(),
                    nextKey = next.getNext(),
                )
            }
            is Result.Error -> {
                // The failure is reported through handleError before the error result is returned,
                // so the callback runs once for every failed load, retries included.
                handleError(result.exception)
                LoadResult.Error(result.exception)
            }
        }
    }

    /**
     * With no refresh key, a refresh calls load with a null cursor and starts over from there
     * instead of near the current position.
     */
    override fun getRefreshKey(state: PagingState<String, MediaItem>): String? = null

    companion object {
        private const val DEFAULT_PAGE_SIZE = 20
    }
}
