/*
 * Dispatches a page-load result: a failure goes to handleErrorWith with LoadPageErrorHandler, and
 * a success replaces the media list with the page's items.
 */
package co.evlera.zenvarex.feature.message.media

import core.Result
import domain.ChatAlbumItem
import domain.Page

internal class LoadPageResultHandler(
    private val viewModel: ChatMediaViewerViewModel,
) : (Result<Page<ChatAlbumItem>>) -> Unit {
    override fun invoke(result: Result<Page<ChatAlbumItem>>) {
        if (result is Result.Failure) {
            this.viewModel.handleErrorWith(result.throwable, LoadPageErrorHandler(this.viewModel, result))
        } else {
            // A result that is neither Failure nor Success changes nothing.
            if (result is Result.Success) {
                this.viewModel.replaceMediaList(result.value.items)
            }
        }
    }
}
