/*
 * Runs when a like result comes back as Failure: it ends loading and stores the error that
 * toErrorState derives from the exception.
 */
package co.evlera.zenvarex.feature.album.albumdetails

import kotlinx.coroutines.flow.update

internal class LikeErrorStateUpdater(
    private val model: AlbumDetailsViewModel,
) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        model.stateOf().update { state ->
            state.copy(isLoading = false, errorThrowable = model.toErrorState(ex))
        }
    }
}
