/*
 * Loads one series' podcast episodes for Jetpack Paging, keyed by string cursors. Each load sends
 * the requested cursor, a fixed page size and the chosen order to the use case. A success becomes
 * a page. A failure is reported to handleError and returned as a load error. getRefreshKey picks a
 * cursor next to the anchor page so a refresh resumes near the user's position.
 */
package app.zenvarex.podcast

import age.verification.Result
import app.model.AlbumOrder
import app.model.PodcastEpisode
import podcast.usecases.CallItem
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult

class SeriesHomePagingSource(
    private val seriesId: Long,
    private val order: AlbumOrder,
    private val getPodcastEpisodeBySeriesUseCase: CallItem,
    private val handleError: (Throwable) -> Unit,
) : PagingSource<String, PodcastEpisode>() {

    override suspend fun load(params: LoadParams<String>): LoadResult<String, PodcastEpisode> {
        // params.key is passed unchanged as pageCursor and is null when Paging has no key to
        // request.
        return when (val result = getPodcastEpisodeBySeriesUseCase(
            CallItem.Params(
                seriesId = seriesId,
                pageCursor = params.key,
                pageSize = PAGE_SIZE,
                order = order
            )
        )) {
            is Result.Success -> {
                val pagingCursor = result.value
                // An empty cursor becomes null, which Paging reads as no further pages in that
                // direction.
                LoadResult.Page(
                    data = pagingCursor.dataList,
                    prevKey = pagingCursor.beforeValue.takeUnless { it.isNullOrEmpty() },
                    nextKey = pagingCursor.nextValue.takeUnless { it.isNullOrEmpty() }
                )
            }
            is Result.Error -> {
                // The caller is told of the failure before Paging shows the error state and can
                // retry the same key.
                handleError(result.throwable)
                LoadResult.Error(result.throwable)

            }
        }
    }

    override fun getRefreshKey(state: PagingState<String, PodcastEpisode>): String? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            val anchorPageIndex = state.pages.indexOf(anchorPage)
            // For the first page, index 0 makes getOrNull(-1) null, so the next page's prevKey
            // is used. If no page is found, indexOf gives -1, both lookups are null and refresh
            // starts with no cursor.
            state.pages.getOrNull(anchorPageIndex - 1)?.nextKey
                ?: state.pages.getOrNull(anchorPageIndex + 1)?.prevKey
        }
    }

    companion object {
        /**
         * Sent as pageSize on every load.
         */
        const val PAGE_SIZE = 20
    }
}
