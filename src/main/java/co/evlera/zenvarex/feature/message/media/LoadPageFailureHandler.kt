/*
 * Routes a page-load throwable through the view model's handleErrorWith, paired with
 * LoadPageFailureStateUpdater.
 */
package co.evlera.zenvarex.feature.message.media

internal class LoadPageFailureHandler(
    private val viewModel: ChatMediaViewerViewModel,
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        this.viewModel.handleErrorWith(it, LoadPageFailureStateUpdater(this.viewModel))
    }
}
