/*
 * Sets isLoading to true through an atomic update and leaves every other state field as it was;
 * the album handlers clear it again.
 */
package co.evlera.zenvarex.feature.album.albumdetails

import kotlinx.coroutines.flow.update

internal class LoadingStartedUpdater(
    private val model: AlbumDetailsViewModel,
) : () -> Unit {
    override fun invoke() {
        model.stateOf().update { state ->
            state.copy(isLoading = true)
        }
    }
}
