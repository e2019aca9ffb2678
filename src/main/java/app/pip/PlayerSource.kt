package app.pip

import androidx.compose.runtime.internal.StabilityInferred as a0_2
import androidx.compose.runtime.Immutable as X0_2

@X0_2
sealed interface PlayerSource {
    /**
     * Uri holds a stream address, while Text passes playInfo through as a string.
     */
    @a0_2(parameters = 1)
    data class Uri(
        val streamUrl: String,
        val title: String? = null,
        val description: String? = null,
        val photoUrl: String? = null,
    ) : PlayerSource

    @a0_2(parameters = 1)
    data class Text(
        val playInfo: String,
        val title: String? = null,
        val description: String? = null,
        val photoUrl: String? = null,
    ) : PlayerSource

    @a0_2(parameters = 1)
    data object None : PlayerSource
}
