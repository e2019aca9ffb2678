/*
 * Handles the result of an unlike request for one liked item: success clears loading and stores a
 * copy marked as not liked, while failure goes to handleError.
 */
package co.evlera.zenvarex.feature.album.albumdetails

import cd.Result
import dg.LikedMediaItem
import kotlinx.coroutines.flow.update

class UnlikeResultHandler(
    private val model: AlbumDetailsViewModel,
    private val mediaItem: LikedMediaItem,
) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        when (result) {
            is Result.Success -> {
                model.mutableState.update { it.copy(isLoading = false) }
                // The held item is copied rather than changed, with only isLiked switched off.
                val updated = mediaItem.copy(isLiked = false)
                model.updateMediaItem(updated)
            }
            is Result.Failure -> model.handleError(result.exception, SetErrorFromExceptionAction(model))
        }
    }

}
