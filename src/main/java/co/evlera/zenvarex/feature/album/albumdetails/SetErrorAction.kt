/*
 * Callback that records a failure in the album details state, clearing the loading flag and
 * storing errorMessageOf's text.
 */
package co.evlera.zenvarex.feature.album.albumdetails

import kotlinx.coroutines.flow.update

class SetErrorAction(private val model: AlbumDetailsViewModel) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        model.mutableState.update { it.copy(isLoading = false, error = model.errorMessageOf(ex)) }
    }

}
