package app.live.navigation

import androidx.compose.runtime.Composable
import app.navtype.NavBackStackEntryHolder
import call.incoming.CallInComingRoute
import app.calls.navigation.CallDetailsRoute

// Composable lambda singletons for the live routes
internal object LiveNavigationSingletons {
    // CallDetailsRoute lambda → @Composable false lambda (stable)
    val liveNavigationLambda1: @Composable (NavBackStackEntryHolder) -> Unit = {
        CallDetailsRoute()
    }

    // CallInComingRoute lambda → @Composable false lambda (stable)
    val liveNavigationLambda2: @Composable (NavBackStackEntryHolder) -> Unit = {
        CallInComingRoute()
    }
}
