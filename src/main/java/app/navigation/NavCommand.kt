/*
 * Models navigation requests as a closed set of immutable values; cases with parameters are data
 * classes and the rest are data objects, so a consumer can branch over them with an exhaustive
 * when.
 */
package app.navigation

import androidx.compose.runtime.Immutable

@Immutable
sealed class NavCommand {
    data class NavigateTo(
        val destination: String,
        val popUpToDestination: String? = null,
        val inclusive: Boolean = false,
        val isSingleTop: Boolean = false,
    ) : NavCommand()

    data class NavigateBack<T>(
        val destination: String? = null,
        val inclusive: Boolean = false,
        val result: T? = null
    ) : NavCommand()

    data class Deeplink(val deepLink: String) : NavCommand()

    /**
     * Data-class equality compares this callback by reference, so two commands for one episode are
     * equal only when they share a lambda.
     */
    data class OpenPodcastPlayer(val episodeId: Long, val onUpdateEpisode: (Long, Boolean, Boolean) -> Unit) :
        NavCommand()

    data class ExternalBrowser(val url: String) : NavCommand()

    data object PlayStore : NavCommand()

    data object ClosePodcastPlayer : NavCommand()

    data object Restart : NavCommand()

    data object Close : NavCommand()

    data object Settings : NavCommand()

    data object PermissionSettings : NavCommand()
}
