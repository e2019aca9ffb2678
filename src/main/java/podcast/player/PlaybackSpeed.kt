/*
 * Closed set of three playback rates, each carrying its multiplier as a Float.
 */
package podcast.player

import androidx.compose.runtime.Immutable

@Immutable
sealed class PlaybackSpeed(
    val speed: Float
) {
    data object Normal : PlaybackSpeed(1f)
    data object Speed_1_25 : PlaybackSpeed(1.25f)
    data object Speed_1_5 : PlaybackSpeed(1.5f)
}
