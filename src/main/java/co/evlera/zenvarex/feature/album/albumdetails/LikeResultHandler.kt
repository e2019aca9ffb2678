/*
 * Applies the outcome of liking one item: on success it ends loading and swaps in a copy of the
 * item marked liked; on failure it reports the exception with a LikeErrorStateUpdater.
 */
package co.evlera.zenvarex.feature.album.albumdetails

import kotlinx.coroutines.flow.update
import media.LikedMediaItem
import result.Result

internal class LikeResultHandler(
    private val model: AlbumDetailsViewModel,
    private val item: LikedMediaItem,
) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        handleLikeResult(result)
    }

    private fun handleLikeResult(result: Result<Unit>) {
        when (result) {
            is Result.Success -> {
                model.stateOf().update { state ->
                    state.copy(isLoading = false)
                }
                // The item is left as it was given; replaceMediaItem receives a new copy with
                // isLiked set to true.
                val updatedItem = item.copy(isLiked = true)
                model.replaceMediaItem(updatedItem)
            }

            is Result.Failure -> {
                model.reportError(result.exception, LikeErrorStateUpdater(model))
            }

            else -> Unit
        }
    }
}
