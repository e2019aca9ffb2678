/*
 * Forwards a paging load error to the view model, with ErrorStateHandler as fallback.
 */
package podcast.home

internal class ErrorHandler(
    private val viewModel: PodcastHomeViewModel
) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        viewModel.showError(
            error = ex,
            fallback = ErrorStateHandler(viewModel, ex)
        )
    }

}
