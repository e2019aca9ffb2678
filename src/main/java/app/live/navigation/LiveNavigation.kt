/*
 * Adds the live section's three screens to a navigation graph. The call list goes through its own
 * destination, with a route and a deep link. The call details and incoming call screens use shared
 * composable lambdas that ignore the back-stack entry.
 */
package app.live.navigation

import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import app.calls.navigation.CallDetailsRoute
import app.navigation.Destination as DeepLinkProvider2
import app.calls.navigation.IncomingCallRoute
import app.navigation.composable
import androidx.navigation.NavHostController
import androidx.navigation.NavGraphBuilder
import calllist.CallListRoute as callListRoute

/** The call list, opened by home's live menu through its deep link. */
object CallListDestination : DeepLinkProvider2 {
    override val route: String = "calls"

    /**
     * The list is built anew on each read.
     */
    override val deepLinks: List<NavDeepLink>
        get() = listOf(navDeepLink { uriPattern = "zenvarex://calls" })
}

fun NavGraphBuilder.registerLiveRoutes(navController: NavHostController) {
    composable(CallListDestination) { callListRoute(navController) }
    composable(CallDetailsRoute, LiveNavigationSingletons.liveNavigationLambda1)
    composable(IncomingCallRoute, LiveNavigationSingletons.liveNavigationLambda2)
}
