/*
 * Extends NavGraphBuilder to pair HomeNavRoute with the Home content lambda through composable.
 */
package home.navigation

import app.navigation.composable
import androidx.navigation.NavGraphBuilder

fun NavGraphBuilder.homeNavigationContent() {
    composable(
        HomeNavigationData.HomeNavRoute,
        HomeNavigationComposables.Home
    )
}
