/*
 * Forwards each download result, without inspecting it, to the view model's forwardMediaUpdate.
 */
package co.evlera.zenvarex.feature.message.media

import domain.DownloadResult

internal class DownloadResultHandler(
    private val viewModel: ChatMediaViewerViewModel,
) : (DownloadResult) -> Unit {
    override fun invoke(result: DownloadResult) {
        this.viewModel.forwardMediaUpdate(result)
    }
}
