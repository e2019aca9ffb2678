/*
 * Requests one page of call records from the remote API and turns the isAll flag into an isSeen
 * filter; the paging cursor and limit pass straight through.
 */
package live.usecase

import age.verification.Result
import app.model.Call as LiveCall
import app.model.PagingCursorData
import app.network.RemoteApi
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GetChatHistoryUseCase @Inject constructor(
    private val liveRepository: RemoteApi
) : SuspendUseCase<GetChatHistoryUseCase.Params, Result<PagingCursorData<LiveCall>>>() {

    override suspend fun execute(params: Params): Result<PagingCursorData<LiveCall>> {
        return liveRepository.fetchStatus(
            limit = params.limit,
            isSeen = if (params.isAll) null else false,
            cursor = params.cursor
        )
    }

    data class Params(
        val isAll: Boolean,
        val cursor: String? = null,
        val limit: Int = 0
    )
}
