/*
 * Describes what a player should play: a stream URL, a play-info string, or nothing. The first two
 * carry an optional title, description and photo URL. Being sealed, it lets a when cover all three
 * cases.
 */
package app.pip

import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.runtime.Immutable

@Immutable
sealed interface PlayerSource {
    @StabilityInferred(parameters = 1)
    data class Uri(
        val streamUrl: String,
        val title: String? = null,
        val description: String? = null,
        val photoUrl: String? = null,
    ) : PlayerSource

    @StabilityInferred(parameters = 1)
    data class Text(
        val playInfo: String,
        val title: String? = null,
        val description: String? = null,
        val photoUrl: String? = null,
    ) : PlayerSource

    @StabilityInferred(parameters = 1)
    data object None : PlayerSource
}
