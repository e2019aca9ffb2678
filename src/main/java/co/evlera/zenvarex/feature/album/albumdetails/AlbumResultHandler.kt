/*
 * Turns an album load result into view state: success stores the album's media and clears loading,
 * failure hands the exception to the model's error reporting along with a
 * GetAlbumErrorStateUpdater.
 */
package co.evlera.zenvarex.feature.album.albumdetails

import album.MediaItem
import kotlinx.coroutines.flow.update
import result.Result

internal class AlbumResultHandler(
    private val model: AlbumDetailsViewModel,
) : (Result<MediaItem>) -> Unit {
    override fun invoke(result: Result<MediaItem>) {
        handleAlbumResult(result)
    }

    private fun handleAlbumResult(result: Result<MediaItem>) {
        // Results other than Success or Failure leave state untouched.
        when (result) {
            is Result.Success -> {
                model.stateOf().update { state ->
                    state.copy(isLoading = false, mediaScopes = result.value.albumMedia)
                }
            }

            is Result.Failure -> {
                model.reportError(result.exception, GetAlbumErrorStateUpdater(model))
            }

            else -> Unit
        }
    }
}
