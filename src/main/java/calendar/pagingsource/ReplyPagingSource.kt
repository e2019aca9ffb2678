/*
 * Pages through the replies to one comment using string cursors. load sends the key as the cursor,
 * with a fixed limit and the select type, to the replies use case, and maps the returned previous
 * and next cursors to page keys; null or empty cursors end paging on that side. getRefreshKey
 * reuses the key of a page next to the anchor page.
 */
package calendar.pagingsource

import age.verification.Result
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.calendar.usecase.GetCommentPageUseCase
import app.model.EventComment2
import app.model.SelectType

class ReplyPagingSource(
    private val selectType: SelectType,
    private val commentId: Long,
    private val getEventCommentRepliesUseCase: GetCommentPageUseCase,
) :
    PagingSource<String, EventComment2>() {

    override suspend fun load(params: LoadParams<String>): LoadResult<String, EventComment2> {
        // 1. 处理分页请求
        val key = params.key
        // The first load has a null key, which is passed through unchanged as the cursor; limit is
        // always PAGE_SIZE rather than params.loadSize.
        val result = getEventCommentRepliesUseCase(
            GetCommentPageUseCase.CommentPageParams(
                commentId = commentId,
                limit = PAGE_SIZE,
                cursor = key,
                selectType = selectType
            ),

            )

        return if (result is Result.Success) {
            val data = result.value
            val nextKey = data.getNext()
            val endKey = data.getPrevious()
            // An empty cursor is treated like null, so a response with next "" has no page after
            // it.
            LoadResult.Page(
                data = data.getItems(),
                prevKey = endKey.takeIf { !it.isNullOrEmpty() },
                nextKey = nextKey.takeIf { !it.isNullOrEmpty() },
            )
        } else {
            // Any non-Success result is handled as Result.Error, and its throwable becomes the
            // Paging error.
            val error = result as Result.Error
            LoadResult.Error(error.throwable)
        }
    }

    override fun getRefreshKey(state: PagingState<String, EventComment2>): String? {
        return state.anchorPosition?.let { anchorPosition ->
            val closestPage = state.closestPageToPosition(anchorPosition)
            // Prefer the previous page's nextKey, else the next page's prevKey; an unmatched
            // page (-1 index) yields null and a full reload.
            state.pages.indexOf(closestPage).let { index ->
                state.pages.getOrNull(index - 1)?.nextKey
                    ?: state.pages.getOrNull(index + 1)?.prevKey
            }
        }
    }

    companion object {
        /**
         * Used as the limit on every reply request.
         */
        const val PAGE_SIZE = 30
    }

}
