/*
 * Invoking applies a filter option to the view model's selected artist ids: All clears them, an
 * artist option adds or removes its id.
 */
package podcast.home

import commonui.component.FilterOption
import kotlinx.coroutines.flow.update

private class ArtistToggle(
    private val option:FilterOption,
    private val viewModel: PodcastHomeViewModel
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        viewModel.selectedArtistIds.update { currentIds ->
            when (val opt = option) {
                is FilterOption.AllOption -> emptyList()
                is FilterOption.ArtistOption -> {
                    // For [3, 5], id 5 gives [3] and id 7 gives [3, 5, 7].
                    if (currentIds.contains(opt.id)) {
                        currentIds.filter { it != opt.id }
                    } else {
                        currentIds.toMutableList().apply { add(opt.id) }
                    }
                }
            }
        }
    }

}
