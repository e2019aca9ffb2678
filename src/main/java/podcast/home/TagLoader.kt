/*
 * Turns a loaded tag list into the artist filter options of the UI state, with an All option
 * first, and ends tag loading.
 */
package podcast.home

import app.model.PodcastTag
import app.result.DataResult
import commonui.component.FilterOption
import feature.podcast.uimodel.toArtistUiModel
import kotlinx.coroutines.flow.update

private class TagLoader(
    private val result: DataResult<List<PodcastTag>>,
    private val viewModel: PodcastHomeViewModel
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        // Requires a Success result; any other DataResult fails the cast.
        val tags = (result as DataResult.Success<List<PodcastTag>>).data
        val options = mutableListOf<FilterOption>()
        options.add(FilterOption.AllOption(true))
        // Artist options follow in tag order.
        options.addAll(tags.map { it.toArtistUiModel() })

        viewModel.mutableUiState.update { state ->
            state.copy(
                artistsCategory= Wm.a_2.j0(options),
                isLoadingTags = false
            )
        }
    }

}
