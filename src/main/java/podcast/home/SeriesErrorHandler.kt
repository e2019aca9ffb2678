/*
 * Forwards a series paging load error to the view model, with SeriesErrorReporter as fallback.
 */
package podcast.home

internal class SeriesErrorHandler(
    private val viewModel: PodcastHomeViewModel
) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        viewModel.showError(
            error = ex,
            fallback = SeriesErrorReporter(viewModel, ex)
        )
    }

}
