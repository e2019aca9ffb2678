// STAND-IN for the player SDK's core: the tracks of one kind that the player can switch between.
package player.quality

data class TrackGroup<T : MediaFormat>(
    val tracks: List<T>,
    val isDisabled: Boolean = false,
)
