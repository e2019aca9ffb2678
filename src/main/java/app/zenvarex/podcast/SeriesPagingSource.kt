/*
 * Loads podcast series page by page for Jetpack Paging, using string cursors. Each load sends the
 * requested cursor and a fixed limit to loadPage. A success becomes a page whose null or empty
 * cursors end paging in that direction. An error is passed to handleError and returned as a load
 * error. getRefreshKey takes a cursor from a neighbour of the anchor page so a refresh restarts
 * near the visible items.
 */
package app.zenvarex.podcast

import age.verification.Result
import app.model.PodcastSeries
import podcast.usecases.LoadPodcastPage
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult

class SeriesPagingSource(
    private val getPodcastSeriesUseCase: LoadPodcastPage,
    private val handleError: (Throwable) -> Unit,
) : PagingSource<String, PodcastSeries>() {

    override suspend fun load(params: LoadParams<String>): LoadResult<String, PodcastSeries> {
        // params.key is the cursor Paging asks for and may be null, for example on a first load
        // without an initial key.
        return when (val result = getPodcastSeriesUseCase.loadPage(
            LoadPodcastPage.Params(
                cursor = params.key,
                limit = PAGE_SIZE
            )
        )) {
            is Result.Success -> {
                val pagingCursor = result.value
                // takeUnless turns "" into null, so an empty cursor from the use case is not
                // requested again as a key.
                LoadResult.Page(
                    data = pagingCursor.getItems(),
                    prevKey = pagingCursor.getPrevious().takeUnless { it.isNullOrEmpty() },
                    nextKey = pagingCursor.getNext().takeUnless { it.isNullOrEmpty() }
                )
            }
            is Result.Error -> {
                // The callback runs before the error is returned, so the failure is reported even
                // though Paging also keeps it for retry.
                handleError(result.throwable)
                LoadResult.Error(result.throwable)

            }
        }
    }

    override fun getRefreshKey(state: PagingState<String, PodcastSeries>): String? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            val anchorPageIndex = state.pages.indexOf(anchorPage)
            // This uses the nextKey of the page before the anchor, or else the prevKey of the
            // page after it. It returns null when there is no anchor, which reloads from the start.
            state.pages.getOrNull(anchorPageIndex - 1)?.nextKey
                ?: state.pages.getOrNull(anchorPageIndex + 1)?.prevKey
        }
    }

    companion object {
        /**
         * Sent as limit on every load.
         */
        const val PAGE_SIZE = 10
    }
}
