package app.live.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import call.incoming.CallInComingRoute
import live.calldetails.ui.CallDetailsRoute

// Composable lambda singletons for the live routes
internal object LiveNavigationSingletons {
    // CallDetailsRoute lambda → @Composable false lambda (stable)
    val liveNavigationLambda1: @Composable (NavBackStackEntry) -> Unit = {
        CallDetailsRoute()
    }

    // CallInComingRoute lambda → @Composable false lambda (stable)
    val liveNavigationLambda2: @Composable (NavBackStackEntry) -> Unit = {
        CallInComingRoute()
    }
}
