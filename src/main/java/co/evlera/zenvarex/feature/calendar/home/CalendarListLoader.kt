/*
 * Turns a successful calendar-list result into the UI state's artist list: a leading Denied(true)
 * entry, then one access state per item, in result order.
 */
package co.evlera.zenvarex.feature.calendar.home

import calendardata.CalendarItem
import calendarmodel.AlbumAccessState
import calendarmodel.toAlbumAccessState
import common.Result
import kotlinx.coroutines.flow.update

internal class CalendarListLoader(
    private val result: Result<List<CalendarItem>>,
    private val model: CalendarHomeViewModel,
) {
    suspend operator fun invoke() {
        val albumAccessList = buildList {
            add(AlbumAccessState.Denied(true))
            val selectedArtistIds = mutableSetOf<Int>()
            (result as Result.Success).result.forEach {
                val accessState = it.toAlbumAccessState()
                if (accessState.selected) selectedArtistIds.add(accessState.id)
                add(accessState)
            }
            // Replaces the earlier selection outright; e.g. items 1 and 2 with only 2 selected
            // leave {2}.
            model.selectedArtistIds.update { selectedArtistIds }
        }
        model.uiState.update { it.copy(isLoading = false, artists = albumAccessList) }
    }
}
