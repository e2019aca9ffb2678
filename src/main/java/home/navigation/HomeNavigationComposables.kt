/*
 * Home destination content: a lambda that ignores its back-stack entry and calls HomeRoute.
 */
package home.navigation

import androidx.compose.runtime.Composable
import app.di.HomeRoute
import androidx.navigation.NavBackStackEntry

object HomeNavigationComposables {
    val Home: @Composable (NavBackStackEntry) -> Unit = {
        HomeRoute()
    }
}
