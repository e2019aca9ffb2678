/*
 * Wraps a throwable in a view-model error handler that uses UnlikeErrorStateUpdater to reflect the
 * failure in UI state.
 */
package co.evlera.zenvarex.feature.album.favorite

@Suppress("FunctionName")
internal fun UnlikeErrorCallback(model: FavoriteViewModel): (Throwable) -> Unit = {
    model.handleErrorWith(it, UnlikeErrorStateUpdater(model))
}
