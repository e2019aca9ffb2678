/*
 * Loads notifications for the Paging library with string cursors. Each load asks the use case for
 * PAGE_SIZE items at the requested cursor and turns its result into a page or an error. Refresh
 * keys come from the cursors of the pages next to the anchor.
 */
package app.notificationlist

import age.verification.Result
import app.factories.GetNotificationListUseCase
import app.model.PushNotification
import androidx.paging.PagingSource
import androidx.paging.PagingState

class ListNotificationPagingSource(
    private val getNotificationListUseCase: GetNotificationListUseCase,
    private val errorHandler: (Throwable) -> Unit
) : PagingSource<String, PushNotification>() {

    override suspend fun load(
        params: LoadParams<String>
    ): LoadResult<String, PushNotification> {
        // A null key requests the first page. Empty previous or next cursors become null, so
        // Paging stops loading in that direction.
        return when (
            val result = getNotificationListUseCase(
                GetNotificationListUseCase.Params(
                    pageSize = PAGE_SIZE,
                    cursor = params.key
                )
            )
        ) {
            is Result.Success -> LoadResult.Page(
                data = result.value.getItems(),
                prevKey = result.value.getPrevious()?.takeIf { it.isNotEmpty() },
                nextKey = result.value.getNext()?.takeIf { it.isNotEmpty() }
            )

            is Result.Error -> {
                // The handler is told of the failure before Paging receives it as an error result.
                errorHandler(result.throwable)
                LoadResult.Error(result.throwable)
            }
        }
    }

    override fun getRefreshKey(
        state: PagingState<String, PushNotification>
    ): String? {
        // With no anchor or no nearby page, the refresh starts again from a null key.
        val anchor = state.anchorPosition ?: return null
        val page = state.closestPageToPosition(anchor) ?: return null
        val index = state.pages.indexOf(page)

        // Prefers the nextKey of the page before the anchor page. getOrNull(-1) covers the first
        // page, where it falls back to the prevKey of the page after it.
        return state.pages.getOrNull(index - 1)?.nextKey
            ?: state.pages.getOrNull(index + 1)?.prevKey
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
