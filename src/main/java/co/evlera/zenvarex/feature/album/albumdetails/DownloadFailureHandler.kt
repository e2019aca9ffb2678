/*
 * Handles a download failure in a fixed order: cancel the model's downloadJob, report the error
 * with a DownloadErrorStateUpdater, then reset download state.
 */
package co.evlera.zenvarex.feature.album.albumdetails

internal class DownloadFailureHandler(
    private val model: AlbumDetailsViewModel,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        model.downloadJob.cancel()
        model.reportError(throwable, DownloadErrorStateUpdater(model))
        model.resetDownloadState()
    }
}
