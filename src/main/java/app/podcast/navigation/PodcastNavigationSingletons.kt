package app.podcast.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import feature.podcast.library.LibraryRoute as libraryRoute
import podcast.home.PodcastRoute
import podcast.search.PodcastSearchRoute
import podcast.series.SeriesHomeRoute

// Composable lambda singletons for the podcast routes
internal object PodcastNavigationSingletons {
    // PodcastSearchRoute lambda → @Composable false lambda (stable)
    val podcastNavigationLambda1: @Composable (NavBackStackEntry) -> Unit = {
        PodcastSearchRoute()
    }

    // PodcastRoute lambda → @Composable false lambda (stable)
    val podcastNavigationLambda2: @Composable (NavBackStackEntry) -> Unit = {
        PodcastRoute()
    }

    // libraryRoute lambda → @Composable false lambda (stable)
    val podcastNavigationLambda3: @Composable (NavBackStackEntry) -> Unit = {
        libraryRoute()
    }

    // SeriesHomeRoute lambda → @Composable false lambda (stable)
    val podcastNavigationLambda4: @Composable (NavBackStackEntry) -> Unit = {
        SeriesHomeRoute()
    }
}
