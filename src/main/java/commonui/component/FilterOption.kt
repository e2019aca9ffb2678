/*
 * Models filter choices as either one artist or an all option, each flagged as chosen or not.
 */
package commonui.component

import androidx.compose.runtime.Immutable

@Immutable
sealed class FilterOption {

    abstract val isChosen: Boolean

    data class Artist(
        val artistId: Long,
        val name: String,
        val iconUrl: String,
        val isOfficial: Boolean,
        override val isChosen: Boolean,
    ) : FilterOption()

    data class All(override val isChosen: Boolean) : FilterOption()
}
