package app.live.navigation

import app.calls.navigation.CallDetailsRoute
import app.calls.navigation.DeepLinkProvider2
import app.calls.navigation.IncomingCallRoute
import app.navigation.composable
import app.navtype.NavControllerHolder
import app.navtype.NavGraphBuilderHolder
import calllist.callListRoute

fun NavGraphBuilderHolder.registerLiveRoutes(navController: NavControllerHolder) {
    // This lambda captures navController, so it is built on every call instead of coming from
    // LiveNavigationSingletons.
    composable(DeepLinkProvider2) { callListRoute(navController) }
    // These two pass the same shared lambda instances on every call of this function.
    composable(CallDetailsRoute, LiveNavigationSingletons.liveNavigationLambda1)
    composable(IncomingCallRoute, LiveNavigationSingletons.liveNavigationLambda2)
}
