/*
 * Records a thrown exception in the album details state, turning off loading and storing the
 * message from errorMessageOf.
 */
package co.evlera.zenvarex.feature.album.albumdetails

import kotlinx.coroutines.flow.update

class SetErrorFromExceptionAction(private val model: AlbumDetailsViewModel) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        model.mutableState.update { it.copy(isLoading = false, error = model.errorMessageOf(ex)) }
    }

}
