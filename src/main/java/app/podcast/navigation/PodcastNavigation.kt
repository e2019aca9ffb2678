package app.podcast.navigation

import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import app.navigation.Destination
import app.navigation.composable
import androidx.navigation.NavGraphBuilder
import app.podcast.nav.PodcastLibraryRoute
import app.podcast.nav.PodcastRoute
import app.podcast.nav.PodcastSearchRoute
import app.podcast.nav.SeriesDestination
import navigation.Route

fun NavGraphBuilder.registerPodcastRoutes() {
    // Each route gets a shared lambda from PodcastNavigationSingletons; the lambda numbering does
    // not follow registration order. Home's podcast menu opens the home by its deep link.
    composable(PodcastRoute.INSTANCE.destination("zenvarex://podcasts"), PodcastNavigationSingletons.podcastNavigationLambda2)
    composable(PodcastLibraryRoute.INSTANCE.destination(), PodcastNavigationSingletons.podcastNavigationLambda3)
    composable(PodcastSearchRoute.INSTANCE.destination(), PodcastNavigationSingletons.podcastNavigationLambda1)
    composable(SeriesDestination, PodcastNavigationSingletons.podcastNavigationLambda4)
}

/** A podcast route object as a screen of the nav graph, opened also by [links]. */
private fun Route.destination(vararg links: String): Destination = object : Destination {
    override val route: String = this@destination.route
    override val deepLinks: List<NavDeepLink> = links.map { navDeepLink { uriPattern = it } }
}
