package app.podcast.navigation

import app.navigation.composable
import app.navtype.NavGraphBuilderHolder
import app.podcast.nav.PodcastLibraryRoute
import app.podcast.nav.PodcastRoute
import app.podcast.nav.PodcastSearchRoute
import app.podcast.nav.SeriesDestination

fun NavGraphBuilderHolder.registerPodcastRoutes() {
    // Each route gets a shared lambda from PodcastNavigationSingletons; the lambda numbering does
    // not follow registration order.
    composable(PodcastRoute, PodcastNavigationSingletons.podcastNavigationLambda2)
    composable(PodcastLibraryRoute, PodcastNavigationSingletons.podcastNavigationLambda3)
    composable(PodcastSearchRoute, PodcastNavigationSingletons.podcastNavigationLambda1)
    composable(SeriesDestination, PodcastNavigationSingletons.podcastNavigationLambda4)
}
