/*
 * Pages through the comments of one event using string cursors. load passes the current key to the
 * use case as the cursor, with a fixed limit, and turns the previous and next cursors it returns
 * into page keys; a blank cursor ends paging in that direction. getRefreshKey takes a key from a
 * page next to the anchor so that a refresh resumes near the visible position.
 */
package calendar.pagingsource

import age.verification.Result
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.calendar.usecase.GetEventPageUseCase
import app.model.EventComment2
import app.model.SelectType

class CommentPagingSource(
    private val selectType: SelectType,
    private val eventId: Long,
    private val getEventCommentListUseCase: GetEventPageUseCase,
) :
    PagingSource<String, EventComment2>() {

    override suspend fun load(params: LoadParams<String>): LoadResult<String, EventComment2> {
        // 1. 处理分页请求
        val requestKey = params.key
        // On the first load params.key is null, and that null goes to the use case unchanged as
        // the cursor; limit is always PAGE_SIZE, whatever load size Paging asks for.
        val result = getEventCommentListUseCase(
            GetEventPageUseCase.EventPageParams(
                eventId = eventId,
                selectType = selectType,
                limit = PAGE_SIZE,
                cursor = requestKey,
            )
        )

        return if (result is Result.Success) {
            val data = result.value
            val nextKey = data.getNext()
            val endKey = data.getPrevious()
            // Null or empty cursors both become null, which Paging reads as no more pages on that
            // side; for example, getNext() returning "" stops appending.
            LoadResult.Page(
                data = data.getItems(),
                prevKey = endKey.takeIf { !it.isNullOrEmpty() },
                nextKey = nextKey.takeIf { !it.isNullOrEmpty() },
            )
        } else {
            // Any result that is not Success is handled as Result.Error, and its throwable is
            // returned as the Paging load error.
            val error = result as Result.Error
            LoadResult.Error(error.throwable)
        }

    }

    override fun getRefreshKey(state: PagingState<String, EventComment2>): String? {
        return state.anchorPosition?.let { anchorPosition ->
            val closestPage = state.closestPageToPosition(anchorPosition)
            // Refresh resumes at the anchor page: the nextKey of the page before it, else the
            // prevKey of the page after it. If no page is found, indexOf gives -1, both lookups
            // miss, and null reloads from the start.
            state.pages.indexOf(closestPage).let { index ->
                state.pages.getOrNull(index - 1)?.nextKey
                    ?: state.pages.getOrNull(index + 1)?.prevKey
            }
        }
    }

    companion object {
        /**
         * Sent as the limit on every request; params.loadSize is not used.
         */
        const val PAGE_SIZE = 30
    }
}
