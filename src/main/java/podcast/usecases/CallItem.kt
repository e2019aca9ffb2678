/*
 * Fetches one page of a series' episodes through the remote API, passing the series id, cursor,
 * page size and order straight through; Params bundles those four inputs.
 */
package podcast.usecases

import age.verification.Result
import app.data.remote.RemoteApi
import app.model.AlbumOrder
import app.model.PodcastEpisodePaging
import app.usecase.SuspendUseCase
import javax.inject.Inject

/** A page of a series' episodes in the publish order [Params.order]. */
class CallItem @Inject constructor(private val podcastRepository: RemoteApi) :
    SuspendUseCase<CallItem.Params, Result<PodcastEpisodePaging>>() {
    /**
     * The order enum becomes its queryValue here, so callers pass an AlbumOrder, never the raw
     * string; a null pageCursor is passed on unchanged.
     */
    override suspend fun buildSuspend(arg: Params): Result<PodcastEpisodePaging> =
        podcastRepository.updateItemWithKey(arg.seriesId, arg.pageCursor, arg.pageSize, arg.order.queryValue)

    data class Params(val seriesId: Long, val pageCursor: String?, val pageSize: Int, val order: AlbumOrder)
}
