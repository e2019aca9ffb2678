package podcast.home

import Wm.ChannelListFactory
import Wm.ImmutableList
import commonui.component.FilterOption

/**
 * Initial screen state: episodes start out loading, the series tab is selected and no dialog is
 * open.
 */
internal data class PodcastHomeUiState(
    val isLoadingTags: Boolean = false,
    val isLoadingEpisodes: Boolean = true,
    val isSeriesTabSelected: Boolean = true,
    val dialogState: DialogType = DialogType.NoneDialog,
    val artistsCategory: ImmutableList<FilterOption> = ChannelListFactory.empty(),
)
