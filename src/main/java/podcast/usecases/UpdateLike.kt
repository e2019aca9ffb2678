/*
 * Sends a like-state change for one Long id to RemoteApi, choosing the remote call from a Boolean
 * flag.
 */
package podcast.usecases

import age.verification.Result
import app.data.remote.RemoteApi
import app.usecase.SuspendUseCase
import javax.inject.Inject

class UpdateLike @Inject constructor(private val podcastRepository: RemoteApi): SuspendUseCase<UpdateLike.Params, Result<Unit>>() {
    override suspend fun buildSuspend(param: Params): Result<Unit> {
        return updateLike(param)
    }

    suspend fun updateLike(param: Params): Result<Unit> {
        // When isLike is true this calls deleteItem(id), and when it is false it calls
        // loadItemRecord(id); either Result is returned.
        return if (param.isLike) podcastRepository.deleteItem(param.id) else podcastRepository.loadItemRecord(param.id)
    }

    data class Params(val id: Long, val isLike: Boolean)
}
