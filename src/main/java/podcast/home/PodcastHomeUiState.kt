/*
 * Groups the podcast home screen's loading flags, tab choice, open dialog and artist filter
 * options into one immutable value, so any change needs a new instance, for example via copy.
 */
package podcast.home

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import commonui.component.FilterOption

internal data class PodcastHomeUiState(
    val isLoadingTags: Boolean = false,
    val isLoadingEpisodes: Boolean = true,
    val isSeriesTabSelected: Boolean = true,
    val dialogState: DialogType = DialogType.NoneDialog.INSTANCE,
    val artistsCategory: ImmutableList<FilterOption> = persistentListOf(),
)
