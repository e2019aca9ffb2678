/*
 * Registers the album home, details and favorite screens in a navigation graph, mapping each
 * destination to the composable route that draws it; only the home route gets the controller, so
 * it can navigate onward.
 */
package app.album.navigation

import app.albumdetails.AlbumDetailsDestination
import albumdestinations.AlbumHomeDestination
import albumdestinations.FavoriteDestination
import albumdetails.AlbumDetailsRoute
import albumhome.AlbumHomeRoute
import favorite.FavoriteRoute
import app.navigation.composable
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController

fun NavGraphBuilder.mediaRoute(
    navController: NavHostController
) {
    composable(destination = AlbumHomeDestination) {
        AlbumHomeRoute(navController)
    }
    composable(destination = AlbumDetailsDestination) {
        AlbumDetailsRoute()
    }
    composable(destination = FavoriteDestination) {
        FavoriteRoute()
    }
}
