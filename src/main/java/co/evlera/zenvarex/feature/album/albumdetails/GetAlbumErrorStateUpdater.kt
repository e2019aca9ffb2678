/*
 * Ends loading and stores the mapped error when fetching an album fails; MutableStateFlow.update
 * reapplies the copy if state changed concurrently.
 */
package co.evlera.zenvarex.feature.album.albumdetails

import kotlinx.coroutines.flow.update

internal class GetAlbumErrorStateUpdater(
    private val model: AlbumDetailsViewModel,
) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        model.stateOf().update { state ->
            state.copy(isLoading = false, errorThrowable = model.toErrorState(ex))
        }
    }
}
