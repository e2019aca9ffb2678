/*
 * Forwards any throwable to the view model's handleError along with a new SetErrorAction.
 */
package co.evlera.zenvarex.feature.album.albumdetails

class UnlikeErrorHandler(private val model: AlbumDetailsViewModel) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        model.handleError(it, SetErrorAction(model))
    }
}
