/*
 * Callback that sets the loading flag in the album details state, leaving all other fields
 * unchanged.
 */
package co.evlera.zenvarex.feature.album.albumdetails

import kotlinx.coroutines.flow.update

class SetLoadingAction(private val model: AlbumDetailsViewModel) : () -> Unit {
    override fun invoke() {
        model.mutableState.update { it.copy(isLoading = true) }
    }

}
