/*
 * Lets navigation graphs be built from Destination objects instead of raw route strings. The host
 * takes its start route from a destination's routePattern. The composable extension registers each
 * destination under that pattern, together with its deep links and arguments, and turns off every
 * transition animation.
 */
package app.navigation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.navigation.Destination as ArgumentProvider
import app.navigation.Destination as DeepLinkProvider
import app.navigation.Destination as DeepLinkProvider2
import kotlin.collections.emptyList
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

@Composable
fun ZenvarexNavHost(
    navController: NavHostController,
    startDestination: DeepLinkProvider2,
    modifier: Modifier = Modifier,
    route: String? = null,
    builder: NavGraphBuilder.() -> Unit
) {
    NavHost(
        navController = navController,
        startDestination = startDestination.routePattern,
        modifier = modifier,
        route = route,
        builder = builder
    )
}

/**
 * Deep links and arguments come from the destination itself, so callers never pass them separately
 * and cannot let them drift from the route pattern.
 */
fun NavGraphBuilder.composable(
    destination: DeepLinkProvider2,
    content: @Composable (NavBackStackEntry) -> Unit
) {
    val deepLinks = when (destination) {
        is DeepLinkProvider -> destination.deepLinks
        else -> emptyList()
    }
    val arguments = when (destination) {
        is ArgumentProvider -> destination.arguments
        else -> emptyList()
    }

    // All four transitions are None, so pushing or popping this screen swaps content at once with
    // no animation.
    this.composable(
        route = destination.routePattern,
        deepLinks = deepLinks,
        arguments = arguments,
        enterTransition = { EnterTransition.None },
        popEnterTransition = { EnterTransition.None },
        exitTransition = { ExitTransition.None },
        popExitTransition = { ExitTransition.None }
    ) {
        content(it)
    }
}
