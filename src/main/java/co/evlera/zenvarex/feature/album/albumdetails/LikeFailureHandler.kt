/*
 * Passes an exception raised while liking to reportError, together with a LikeFailureStateUpdater
 * for the state change.
 */
package co.evlera.zenvarex.feature.album.albumdetails

internal class LikeFailureHandler(
    private val model: AlbumDetailsViewModel,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        model.reportError(throwable, LikeFailureStateUpdater(model))
    }
}
