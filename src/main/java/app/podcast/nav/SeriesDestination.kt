package app.podcast.nav

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument
import app.navigation.Destination as DeepLinkProvider2

/**
 * Destination of the podcast series screen, which takes the series id as a long route argument.
 */
object SeriesDestination : DeepLinkProvider2 {
    /**
     * The placeholder must match SERIES_ID_KEY so the segment binds to the Long argument.
     */
    override val route: String
        get() = "podcast/series/{$SERIES_ID_KEY}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument(SERIES_ID_KEY) {
                type = NavType.LongType
            }
        )

    fun buildRoute(): String = "podcast/series/$seriesId"

    /**
     * Shared by every caller: buildRoute uses the last id passed to routeFor, or -1 before any
     * call.
     */
    private var seriesId: Long = -1

    const val SERIES_ID_KEY = "series_id"

    fun routeFor(seriesId: Long) = SeriesDestination
        .apply { this.seriesId = seriesId }
        .buildRoute()
}
