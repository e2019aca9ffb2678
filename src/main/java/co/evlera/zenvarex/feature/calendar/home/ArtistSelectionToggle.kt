/*
 * Toggles one album-access entry in the view model's selected category ids: a Denied state clears
 * the whole selection, while a Granted state adds its id when absent and removes it when present.
 */
package co.evlera.zenvarex.feature.calendar.home

import calendarmodel.AlbumAccessState
import kotlinx.coroutines.flow.update

internal class ArtistSelectionToggle(
    private val toggle: AlbumAccessState,
    private val model: CalendarHomeViewModel,
) {
    suspend operator fun invoke() {
        model.selectedCategoryIds.update { ids ->
            when (val artistState = toggle) {
                is AlbumAccessState.Denied -> emptyList()
                is AlbumAccessState.Granted -> {
                    val artistId = artistState.id

                    // Toggle the artist id in the selection
                    if (ids.contains(artistId)) {
                        // Removes every copy of the id, so duplicates already in the list go too.
                        ids.filterNot { it == artistId }
                    } else {
                        // Copies the list before adding so the update returns a new value; e.g.
                        // [3] with id 5 becomes [3, 5].
                        val newArtistSet = ids.toMutableList().apply {
                            add(artistId)
                        }
                        newArtistSet
                    }
                }
            }
        }
    }
}
