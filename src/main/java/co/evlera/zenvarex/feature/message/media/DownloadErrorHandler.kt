/*
 * Routes a download error through the view model's handleErrorWith, paired with
 * DownloadErrorStateUpdater.
 */
package co.evlera.zenvarex.feature.message.media

internal class DownloadErrorHandler(
    private val viewModel: ChatMediaViewerViewModel,
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        this.viewModel.handleErrorWith(it, DownloadErrorStateUpdater(this.viewModel))
    }
}
