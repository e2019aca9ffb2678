/*
 * Marks state as loading when a like begins; LikeResultHandler or the like error updaters later
 * set isLoading back to false.
 */
package co.evlera.zenvarex.feature.album.albumdetails

import kotlinx.coroutines.flow.update

internal class LikeStartedUpdater(
    private val model: AlbumDetailsViewModel,
) : () -> Unit {
    override fun invoke() {
        model.stateOf().update { state ->
            state.copy(
                isLoading = true,
            )
        }
    }
}
