package app.podcast.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry as NavBackStackEntryHolder
import feature.podcast.library.LibraryRoute as libraryRoute
import podcast.home.PodcastRoute
import podcast.search.PodcastSearchRoute
import podcast.series.SeriesHomeRoute

// Composable lambda singletons for the podcast routes
internal object PodcastNavigationSingletons {
    // PodcastSearchRoute lambda → @Composable false lambda (stable)
    val podcastNavigationLambda1: @Composable (NavBackStackEntryHolder) -> Unit = {
        PodcastSearchRoute()
    }

    // PodcastRoute lambda → @Composable false lambda (stable)
    val podcastNavigationLambda2: @Composable (NavBackStackEntryHolder) -> Unit = {
        PodcastRoute()
    }

    // libraryRoute lambda → @Composable false lambda (stable)
    val podcastNavigationLambda3: @Composable (NavBackStackEntryHolder) -> Unit = {
        libraryRoute()
    }

    // SeriesHomeRoute lambda → @Composable false lambda (stable)
    val podcastNavigationLambda4: @Composable (NavBackStackEntryHolder) -> Unit = {
        SeriesHomeRoute()
    }
}
