/*
 * Forwards an album-fetch exception to the model's error reporting, pairing it with a
 * GetAlbumFailureStateUpdater for the state change.
 */
package co.evlera.zenvarex.feature.album.albumdetails

internal class GetAlbumFailureHandler(
    private val model: AlbumDetailsViewModel,
) : (Throwable) -> Unit {
    override fun invoke(exception: Throwable) {
        model.reportError(exception, GetAlbumFailureStateUpdater(model))
    }
}
