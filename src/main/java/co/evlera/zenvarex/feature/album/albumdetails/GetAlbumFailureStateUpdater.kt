/*
 * Clears loading and records the error mapped by toErrorState, producing the same state change as
 * GetAlbumErrorStateUpdater.
 */
package co.evlera.zenvarex.feature.album.albumdetails

import kotlinx.coroutines.flow.update

internal class GetAlbumFailureStateUpdater(
    private val model: AlbumDetailsViewModel,
) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        // Copying keeps all other fields, such as mediaScopes, as they were.
        model.stateOf().update { state ->
            state.copy(
                isLoading = false,
                errorThrowable = model.toErrorState(ex),
            )
        }
    }
}
