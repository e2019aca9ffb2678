/*
 * Holds the series home screen's state as an immutable data class, defaulting to a loading, empty
 * series in descending order with no dialog.
 */
package podcast.series

data class SeriesHomeUiState(
    val id: Long = 0,
    val name: String = "",
    val description: String = "",
    val thumbnailUrl: String = "",
    val photoUrl: String = "",
    val episodeCount: Int = 0,
    val publishedAt: Long = 0,
    val isNew: Boolean = false,
    val isOrderDesc: Boolean = true,
    val isLoading: Boolean = true,
    val dialogState: EpisodeState = EpisodeState.NoneState.INSTANCE
)
