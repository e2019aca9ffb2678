package app.zenvarex.live

import age.verification.Result
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.model.Call as LiveCall
import live.usecase.GetChatHistoryUseCase

class LivePagingSource(
    private val getCallListUseCase: GetChatHistoryUseCase,
    private val placeholdersEnabled: Boolean,
    private val pageSize: Int = 20,
    private val handleError: (Throwable) -> Unit,
) : PagingSource<String, LiveCall>() {

    override suspend fun load(params: PagingSource.LoadParams<String>): PagingSource.LoadResult<String, LiveCall> {
        // placeholdersEnabled is the use case's isAll: true asks for every call, false for the
        // ones not yet watched.
        val result = getCallListUseCase.execute(
            GetChatHistoryUseCase.Params(
                placeholdersEnabled,
                params.key,
                pageSize
            )
        )

        return when (result) {
            is Result.Success -> {
                val response = result.value
                // Previous and next keys pass through unchanged, so an empty string stays a usable
                // key here. The episode sources instead treat an empty string as no key.
                PagingSource.LoadResult.Page(response.getItems(), response.getPrevious(), response.getNext())
            }

            is Result.Error -> {
                // The error goes to handleError and is also returned, so both see the same
                // failure.
                handleError(result.throwable)
                PagingSource.LoadResult.Error(result.throwable)
            }
        }
    }

    // Refresh key taken from the pages around the anchor position
    override fun getRefreshKey(state: PagingState<String, LiveCall>): String? {
        // Returns null when the anchor position is null; otherwise the entry before i is tried
        // first, then the entry after i.
        return state.anchorPosition?.let {
            val closest = state.closestPageToPosition(it.toInt())
            val i = state.pages.indexOf(closest)
            val j = state.pages.getOrNull(i - 1)
            j?.nextKey ?: state.pages.getOrNull(i + 1)?.prevKey
        }
    }
}
