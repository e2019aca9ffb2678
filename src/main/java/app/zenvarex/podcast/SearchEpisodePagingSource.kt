/*
 * Pages through episode search results for one fixed search text, using string cursors taken from
 * the response. On each load the cursor, a page size of 20 and the text go to the search use case.
 * A success becomes a page with empty cursors turned into null. An error is reported to
 * handleError before it is returned to Paging.
 */
package app.zenvarex.podcast

import age.verification.Result
import app.model.PodcastEpisode
import androidx.paging.PagingSource
import androidx.paging.PagingState
import podcast.usecases.SearchPodcasts

class SearchEpisodePagingSource(
    private val searchText: String,
    private val searchEpisodesUseCase: SearchPodcasts,
    private val handleError: (Throwable) -> Unit,
) : PagingSource<String, PodcastEpisode>() {

    override suspend fun load(params: LoadParams<String>): LoadResult<String, PodcastEpisode> {
        // The argument order here is cursor, page size, then text, unlike the tag and library
        // sources, which put their filter first.
        val result = searchEpisodesUseCase.search(
            SearchPodcasts.Params(
                params.key,
                pageSize,
                searchText
            )
        )

        return when (result) {
            is Result.Success -> {
                val response = result.value
                LoadResult.Page(
                    response.dataList,
                    response.beforeValue.takeIf { !it.isNullOrEmpty() },
                    response.nextValue.takeIf { !it.isNullOrEmpty() }
                )
            }

            is Result.Error -> {
                handleError(result.throwable)
                LoadResult.Error(result.throwable)
            }
        }
    }

    // Refresh key taken from the pages around the anchor position
    override fun getRefreshKey(state: PagingState<String, PodcastEpisode>): String? {
        return state.anchorPosition?.let {
            val closest = state.closestPageToPosition(it)
            val i = state.pages.indexOf(closest)
            val j = state.pages.getOrNull(i - 1)
            j?.nextKey ?: state.pages.getOrNull(i + 1)?.prevKey
        }
    }

    companion object {
        private const val pageSize = 20
    }
}
