/*
 * Writes the mapped error for a failed download into state; unlike the album and like updaters, it
 * leaves isLoading unchanged.
 */
package co.evlera.zenvarex.feature.album.albumdetails

import kotlinx.coroutines.flow.update

internal class DownloadErrorStateUpdater(
    private val model: AlbumDetailsViewModel,
) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        model.stateOf().update { state ->
            state.copy(errorThrowable = model.toErrorState(ex))
        }
    }
}
